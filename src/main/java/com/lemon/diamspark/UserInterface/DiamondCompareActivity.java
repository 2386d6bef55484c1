/*
 * Shows the diamonds passed in the launching intent's "data" extra side by side, as columns of a
 * horizontal list the user can reorder by dragging. onCreate sets up a full-screen window and the
 * toolbar, then parses the JSON text into CompareDiamondDetail objects held in compareDiamonds. It
 * hands that list to DiamondCompareListAdapter, with this activity as its OnStartDragListener.
 * Drag requests come back through onStartDrag to the ItemTouchHelper built in onCreate, whose
 * callback wraps the same adapter. Once the list is wired, a one-time showcase hint is scheduled
 * to point at the second column after it has been laid out.
 */
package com.lemon.diamspark.UserInterface;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.Adapter.DiamondCompareListAdapter;
import com.lemon.diamspark.Model.CompareDiamondDetail;
import com.lemon.diamspark.R;
import com.lemon.diamspark.helper.OnStartDragListener;
import com.lemon.diamspark.helper.SimpleItemTouchHelperCallback;
import com.lemon.diamspark.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class DiamondCompareActivity extends AppCompatActivity
        implements OnStartDragListener {
    /**
     * Assigned in onCreate and read later by the layout listener registered in
     * showCompareTutorial.
     */
    RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Filled by loadCompareDiamonds and handed to the adapter as the same list object; it stays
     * unassigned if the "data" text cannot be parsed as a JSON array.
     */
    List<CompareDiamondDetail> compareDiamonds;

    /**
     * Created in onCreate; onStartDrag forwards to it, so it has to exist before the adapter can
     * request a drag.
     */
    private ItemTouchHelper itemTouchHelper;


    /**
     * Uses getSupportActionBar, which only returns a bar after setSupportActionBar, so it is
     * called from setupToolbar inside the toolbar null check; the text comes from the Compare
     * string resource.
     */
    private void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(getResources().getString(R.string.Compare));
    }

    /**
     * Parses the intent's "data" string as a JSON array and turns each object into a
     * CompareDiamondDetail, keeping array order. Every attribute starts as an empty string and is
     * overwritten only when its key is present and not JSON null, so a missing key and an explicit
     * null both end up as "". For example, {"ID":7,"color":null} yields id "7" and Color "", since
     * getString renders numbers as text.
     */
    private void loadCompareDiamonds() {
        try {

            JSONArray diamondArray = new JSONArray(getIntent().getStringExtra("data"));
            // The length is only a starting capacity; the list itself starts empty and grows as
            // entries are added.
            compareDiamonds = new ArrayList<CompareDiamondDetail>(diamondArray.length());


            for (int i = 0; i < diamondArray.length(); i++) {
                // getJSONObject sits outside the inner try, so an element that is not an object
                // throws to the outer catch, which ends the loop; entries already added are kept.
                final JSONObject json = diamondArray.getJSONObject(i);
                // a malformed entry is skipped, the remaining entries are still read
                try {
                    String id = "", stoneid = "", Color = "", Clarity = "", size = "", fluorescence = "", cut = "", polish = "", symmetry = "",
                            shape = "", lab = "", rapnetcaratprice = "", O_disc = "", O_rapnetprice = "", O_rapnetamount = "", C_disc = "",
                            Cal_Disc_Type = "", C_rapnetprice = "", C_rapnetamount = "", available = "", status = "", country = "",
                            measurements = "", brown = "", milky = "", remark = "", table_perc = "", depth_perc = "",
                            CertificateNo = "", HA = "", BlackInclusion = "", OtherInclusion = "", OpenInclusion = "",
                            Natural = "", ExFac = "", Luster = "", CrownAngle = "", GirdlePer = "", EyeClean = "",
                            PavilionAngle = "", CrownHeight = "", CuletSize = "", GirdleThick = "", PavilionDepth = "",
                            Incription = "", InCart = "", uploaddate = "", CanBargain = "", KeyToSymbols = "",
                            Tinge = "", StarLenght = "";

                    // Each key is checked with has and isNull before getString, and keys are
                    // case-sensitive, so they must match the incoming JSON's spelling exactly.
                    if (json.has("ID") && !json.isNull("ID"))
                        id = json.getString("ID");

                    if (json.has("stoneid") && !json.isNull("stoneid"))
                        stoneid = json.getString("stoneid");

                    if (json.has("color") && !json.isNull("color"))
                        Color = json.getString("color");

                    if (json.has("clarity") && !json.isNull("clarity"))
                        Clarity = json.getString("clarity");

                    if (json.has("size") && !json.isNull("size"))
                        size = json.getString("size");

                    if (json.has("fluorescence") && !json.isNull("fluorescence"))
                        fluorescence = json.getString("fluorescence");

                    if (json.has("cut") && !json.isNull("cut"))
                        cut = json.getString("cut");

                    if (json.has("polish") && !json.isNull("polish"))
                        polish = json.getString("polish");

                    if (json.has("symmetry") && !json.isNull("symmetry"))
                        symmetry = json.getString("symmetry");

                    if (json.has("shape") && !json.isNull("shape"))
                        shape = json.getString("shape");

                    if (json.has("lab") && !json.isNull("lab"))
                        lab = json.getString("lab");

                    if (json.has("rapnetcaratprice") && !json.isNull("rapnetcaratprice"))
                        rapnetcaratprice = json.getString("rapnetcaratprice");

                    // Key and local names differ here: "O_rapnetdiscount" goes into O_disc.
                    if (json.has("O_rapnetdiscount") && !json.isNull("O_rapnetdiscount"))
                        O_disc = json.getString("O_rapnetdiscount");

                    if (json.has("O_rapnetprice") && !json.isNull("O_rapnetprice"))
                        O_rapnetprice = json.getString("O_rapnetprice");

                    if (json.has("O_rapnetamount") && !json.isNull("O_rapnetamount"))
                        O_rapnetamount = json.getString("O_rapnetamount");

                    // "CustomDisc" is stored in Cal_Disc_Type, which the constructor call below
                    // receives just before C_disc.
                    if (json.has("CustomDisc") && !json.isNull("CustomDisc"))
                        Cal_Disc_Type = json.getString("CustomDisc");

                    if (json.has("C_rapnetdiscount") && !json.isNull("C_rapnetdiscount"))
                        C_disc = json.getString("C_rapnetdiscount");

                    if (json.has("C_rapnetprice") && !json.isNull("C_rapnetprice"))
                        C_rapnetprice = json.getString("C_rapnetprice");

                    if (json.has("C_rapnetamount") && !json.isNull("C_rapnetamount"))
                        C_rapnetamount = json.getString("C_rapnetamount");

                    // "availablestatus" is read into available.
                    if (json.has("availablestatus") && !json.isNull("availablestatus"))
                        available = json.getString("availablestatus");

                    if (json.has("status") && !json.isNull("status"))
                        status = json.getString("status");

                    if (json.has("country") && !json.isNull("country"))
                        country = json.getString("country");

                    if (json.has("measurements") && !json.isNull("measurements"))
                        measurements = json.getString("measurements");

                    if (json.has("brown") && !json.isNull("brown"))
                        brown = json.getString("brown");

                    if (json.has("milky") && !json.isNull("milky"))
                        milky = json.getString("milky");

                    if (json.has("remark") && !json.isNull("remark"))
                        remark = json.getString("remark");

                    // "tablepercent" and "depthpercent" go into table_perc and depth_perc.
                    if (json.has("tablepercent") && !json.isNull("tablepercent"))
                        table_perc = json.getString("tablepercent");

                    if (json.has("depthpercent") && !json.isNull("depthpercent"))
                        depth_perc = json.getString("depthpercent");

                    if (json.has("CertificateNo") && !json.isNull("CertificateNo"))
                        CertificateNo = json.getString("CertificateNo");

                    if (json.has("HA") && !json.isNull("HA"))
                        HA = json.getString("HA");

                    if (json.has("BlackInclusion") && !json.isNull("BlackInclusion"))
                        BlackInclusion = json.getString("BlackInclusion");

                    if (json.has("OtherInclusion") && !json.isNull("OtherInclusion"))
                        OtherInclusion = json.getString("OtherInclusion");

                    if (json.has("OpenInclusion") && !json.isNull("OpenInclusion"))
                        OpenInclusion = json.getString("OpenInclusion");

                    if (json.has("Natural") && !json.isNull("Natural"))
                        Natural = json.getString("Natural");

                    if (json.has("ExFac") && !json.isNull("ExFac"))
                        ExFac = json.getString("ExFac");

                    if (json.has("Luster") && !json.isNull("Luster"))
                        Luster = json.getString("Luster");

                    if (json.has("CrownAngle") && !json.isNull("CrownAngle"))
                        CrownAngle = json.getString("CrownAngle");

                    // "GirdlePercent" is stored in GirdlePer.
                    if (json.has("GirdlePercent") && !json.isNull("GirdlePercent"))
                        GirdlePer = json.getString("GirdlePercent");

                    if (json.has("EyeClean") && !json.isNull("EyeClean"))
                        EyeClean = json.getString("EyeClean");

                    if (json.has("PavilionAngle") && !json.isNull("PavilionAngle"))
                        PavilionAngle = json.getString("PavilionAngle");

                    if (json.has("CrownHeight") && !json.isNull("CrownHeight"))
                        CrownHeight = json.getString("CrownHeight");

                    if (json.has("CuletSize") && !json.isNull("CuletSize"))
                        CuletSize = json.getString("CuletSize");

                    if (json.has("GirdleThick") && !json.isNull("GirdleThick"))
                        GirdleThick = json.getString("GirdleThick");

                    if (json.has("PavilionDepth") && !json.isNull("PavilionDepth"))
                        PavilionDepth = json.getString("PavilionDepth");

                    if (json.has("Incription") && !json.isNull("Incription"))
                        Incription = json.getString("Incription");

                    if (json.has("InCart") && !json.isNull("InCart"))
                        InCart = json.getString("InCart");

                    if (json.has("uploaddate") && !json.isNull("uploaddate"))
                        uploaddate = json.getString("uploaddate");

                    if (json.has("CanBargain") && !json.isNull("CanBargain"))
                        CanBargain = json.getString("CanBargain");

                    if (json.has("KeyToSymbols") && !json.isNull("KeyToSymbols"))
                        KeyToSymbols = json.getString("KeyToSymbols");

                    if (json.has("Tinge") && !json.isNull("Tinge"))
                        Tinge = json.getString("Tinge");

                    // The key is spelled "StarLenght", as is the variable; JSON carrying any other
                    // spelling leaves this value empty.
                    if (json.has("StarLenght") && !json.isNull("StarLenght"))
                        StarLenght = json.getString("StarLenght");


                    // All fifty-one arguments are Strings passed by position, so the compiler
                    // cannot catch two swapped values; this order has to match the
                    // CompareDiamondDetail constructor parameter for parameter.
                    CompareDiamondDetail compareDiamondDetail = new CompareDiamondDetail(
                            id,
                            stoneid,
                            Color,
                            Clarity,
                            size,
                            fluorescence,
                            cut,
                            polish,
                            symmetry,
                            shape,
                            lab,
                            rapnetcaratprice,
                            O_disc,
                            O_rapnetprice,
                            O_rapnetamount,
                            Cal_Disc_Type,
                            C_disc,
                            C_rapnetprice,
                            C_rapnetamount,
                            available,
                            status,
                            country,
                            measurements,
                            brown,
                            milky,
                            remark,
                            table_perc,
                            depth_perc,
                            CertificateNo,
                            HA,
                            BlackInclusion,
                            OtherInclusion,
                            OpenInclusion,
                            Natural,
                            ExFac,
                            Luster ,
                            CrownAngle,
                            GirdlePer,
                            EyeClean,
                            PavilionAngle,
                            CrownHeight,
                            CuletSize,
                            GirdleThick,
                            PavilionDepth,
                            Incription,
                            InCart,
                            uploaddate ,
                            CanBargain ,
                            KeyToSymbols,
                            Tinge,
                            StarLenght);
                    // Added only after every field has been read, so an entry whose reading throws
                    // contributes nothing to the list.
                    compareDiamonds.add(compareDiamondDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        } catch (JSONException e) {
            // Reached when the "data" text is not a JSON array or an element is not an object; the
            // error is only logged, and onCreate goes on with whatever compareDiamonds holds.
            e.printStackTrace();
        }
    }

    /**
     * Wires the toolbar only when the layout contains one; the up button enabled here is handled
     * in onOptionsItemSelected, which closes the screen.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setToolbarTitle("Diamond Compare");
        }
    }

    /**
     * Defers the hint until the list has laid out its children, since the target row's window
     * position is only known then.
     */
    private void showCompareTutorial() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // recyclerView.getChildAt(1) is null until at least two columns are
                        // attached, and findViewById on it then throws; the catch swallows that
                        // and the listener stays registered, so the next layout pass tries again.
                        try {
                            LinearLayout linearLayout = (LinearLayout) recyclerView.getChildAt(1).findViewById(R.id.layoutRowCompare);

                            int location[]=new int[2];
                            linearLayout.getLocationInWindow(location);

                            // Worked example: a row at window position (100, 400) sized 300 by 90
                            // gives centre x 250, y 445, top 400 and bottom_margin 490, so
                            // location_array becomes {250, 400, 300, 163} after integer division.
                            int x = location[0] + linearLayout.getWidth()/2;
                            int y = location[1] + linearLayout.getHeight()/2;
                            int top=location[1];
                            int bottom_margin=(location[1] + linearLayout.getHeight());
                            // The array order is x, top, width, then bottom_margin/3, and it is
                            // passed to setTarget in that order.
                            int[] location_array={x,top,linearLayout.getWidth(),bottom_margin/3};

                            final MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(DiamondCompareActivity.this);
                            // The whole RecyclerView is the showcase target, with the row's centre
                            // point and the measured array describing the area to highlight.
                            builder.setTarget(recyclerView, new Point(x, y), location_array, 2);
                            builder.setDismissText("GOT IT");
                            // Any touch dismisses the hint, and setTargetTouchable(false) keeps
                            // touches from reaching the list beneath it.
                            builder.setDismissOnTouch(true);
                            builder.setTargetTouchable(false);
                            builder.setShapePadding(0);
                            builder.setGestureDrawable(DiamondCompareActivity.this.getResources().getDrawable(R.drawable.press_hold));
                            builder.setContentText("Press long and Swipe to change order of Diamonds.");
                            builder.setDelay(10);
                            // singleUse keys the hint by "comparediamond", so the library shows it
                            // only the first time for that id and skips it on later visits.
                            builder.singleUse("comparediamond");
                            builder.show();

                            // Reached only when building the hint succeeded, which makes the
                            // listener act once per activity; removeGlobalOnLayoutListener is the
                            // older name of removeOnGlobalLayoutListener.
                            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Order matters: requestWindowFeature must run before setContentView, setupToolbar needs the
     * inflated layout, and loadCompareDiamonds must fill compareDiamonds before the adapter is
     * built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_compare);

        setupToolbar();
        loadCompareDiamonds();
        final LinearLayout layoutLabel = findViewById(R.id.layoutLabel);

        DiamondCompareListAdapter diamondCompareListAdapter = new DiamondCompareListAdapter(DiamondCompareActivity.this, compareDiamonds, this);
        recyclerView = findViewById(R.id.list);

        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relaying out itself when items move.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(diamondCompareListAdapter);

        // Horizontal and not reversed, so the first parsed diamond is the leftmost column and the
        // list scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(DiamondCompareActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        // Draws vertical dividers between the side-by-side columns.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).build());

        // The callback talks to the same adapter instance the list shows, so moves made through
        // the helper reach that adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(diamondCompareListAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Called last, so the layout listener observes a RecyclerView that already has its adapter
        // and layout manager.
        showCompareTutorial();
    }

    /**
     * The adapter calls this with the row to drag; ItemTouchHelper then takes over the touch
     * stream for that row.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Only the toolbar's up arrow is handled here, by finishing the activity; every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
