/*
 * Shows the compared stones side by side as columns of a RecyclerView. Each ViewHolder builds its
 * 39 cells once, and onBindViewHolder fills them from values(), which must list the fields in the
 * same order and number as the label column beside it. The adapter keeps the caller's list itself
 * and does not copy it, so the swaps in onItemMove reorder that list and the caller later reads
 * the order the user dragged to. A long press hands the holder to the OnStartDragListener, and
 * onItemMove is the ItemTouchHelperAdapter callback for each move.
 */
package com.lemon.diamspark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.Model.CompareDiamondDetail;
import com.lemon.diamspark.R;
import com.lemon.diamspark.helper.ItemTouchHelperAdapter;
import com.lemon.diamspark.helper.OnStartDragListener;

import java.util.Collections;
import java.util.List;

/**
 * One column per compared stone, its values one under the other in the order of the compare
 * screen's label column. A long press on a column starts dragging it to another place.
 */
public class DiamondCompareListAdapter extends RecyclerView.Adapter<DiamondCompareListAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {

    private Context context;
    private List<CompareDiamondDetail> diamonds;
    private OnStartDragListener dragStartListener;

    public DiamondCompareListAdapter(Context context, List<CompareDiamondDetail> diamonds, OnStartDragListener dragStartListener) {
        this.context = context;
        this.diamonds = diamonds;
        this.dragStartListener = dragStartListener;
    }

    /**
     * The column's values, row by row: stone id, shape, carat, colour, clarity, cut, polish,
     * symmetry, fluorescence, lab, rap price, discount, price per carat, amount, location,
     * measurements, milky, table %, depth %, certificate no, H&A, black, other and open
     * inclusions, natural, extra facet, luster, crown angle, girdle %, eye clean, pavilion angle,
     * crown height, culet size, girdle thickness, pavilion depth, inscription, key to symbols,
     * tinge, star length.
     */
    private static String[] values(CompareDiamondDetail d) {
        // Thirty-nine entries, one per cell of ViewHolder.cells. A value added here also needs a
        // cell and a label, because onBindViewHolder indexes the cells by this array's positions.
        return new String[]{d.getStoneId(), d.getShape(), d.getSize(), d.getColor(), d.getClarity(), d.getCut(),
                d.getPolish(), d.getSymmetry(), d.getFluorescence(), d.getLab(), d.getRapnetCaratPrice(), d.getCRapnetDiscount(), d.getCRapnetPrice(),
                d.getCRapnetAmount(), d.getCountry(), d.getMeasurements(), d.getMilky(), d.getTablePerc(), d.getDepthPerc(), d.getCertificateNo(),
                d.getHa(), d.getBlackInclusion(), d.getOtherInclusion(), d.getOpenInclusion(), d.getNatural(), d.getExFac(), d.getLuster(),
                d.getCrownAngle(), d.getGirdlePer(), d.getEyeClean(), d.getPavilionAngle(), d.getCrownHeight(), d.getCuletSize(), d.getGirdleThick(),
                d.getPavilionDepth(), d.getInscription(), d.getKeyToSymbols(), d.getTinge(), d.getStarLength()};
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.compare_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] values = values(diamonds.get(position));
        for (int i = 0; i < values.length; i++) {
            // A null or empty value shows as "-", so a missing field still holds its row in line
            // with the label column.
            holder.cells[i].setText(values[i] == null || values[i].equals("") ? "-" : values[i]);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter made before the stones arrive shows no
        // columns.
        return diamonds == null ? 0 : diamonds.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The shared list is swapped before notifying, so the data matches the animated move.
        // Returning true tells the drag that the move was taken.
        Collections.swap(diamonds, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView[] cells = new TextView[39];

        ViewHolder(View view) {
            super(view);
            LinearLayout column = (LinearLayout) view.findViewById(R.id.layoutRowCompare);
            // One cell per value, each as high as a label of the label column.
            for (int i = 0; i < cells.length; i++) {
                // Inflating with attachToRoot false and then calling addView keeps each cell's own
                // layout params inside this column.
                cells[i] = (TextView) LayoutInflater.from(context).inflate(R.layout.compare_list_cell, column, false);
                column.addView(cells[i]);
            }
            column.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dragStartListener.onStartDrag(ViewHolder.this);
                    return true;
                }
            });
        }
    }
}
