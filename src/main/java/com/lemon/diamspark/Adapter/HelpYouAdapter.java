package com.lemon.diamspark.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lemon.diamspark.R;
import com.lemon.diamspark.WitPojo.GetBotResponse;
import com.lemon.diamspark.WitPojo.WitModel;

import java.util.ArrayList;

public class HelpYouAdapter extends ArrayAdapter<WitModel> {

    /**
     * This list, not the ArrayAdapter's own store, defines the rows. The ArrayAdapter is given no
     * items.
     */
    ArrayList<GetBotResponse> responses;

    LayoutInflater inflater;

    public HelpYouAdapter(Context context, int textViewResourceId, ArrayList<GetBotResponse> getBotResponses) {
        super(context, textViewResourceId);

        this.responses = getBotResponses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public WitModel getItem(int position) {
        return super.getItem(position);
    }

    public class ViewHolder {
        TextView chatText; // Reply text shown on the left
        TextView chatRightText; // User's own message shown on the right

    }

    @Override
    public int getCount() {
        return responses.size();
    }

    @Override
    public int getViewTypeCount() {
        // Rows are not recycled (see getItemViewType), so one type is enough.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // No row is recycled, so each view keeps the text of the position it was made for
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolder holder;
        // Text is set only on a fresh inflate. A given view is returned as is, which holds only
        // because getItemViewType keeps rows from being recycled.
        if (convertView == null) {
            // With a null root, the row's own layout parameters are not applied.
            rowView = inflater.inflate(R.layout.helpyou_row_adapter, null);
            holder = new ViewHolder();
            holder.chatText = (TextView) rowView.findViewById(R.id.tv_my_chat);
            holder.chatRightText = (TextView) rowView.findViewById(R.id.tv_my_chat_right);
            // Right-hand text carries a fixed "Me:- " prefix before the message.
            holder.chatRightText.setText("Me:- "+responses.get(position).getKeyword());
            Log.e("tv_Chat_right",responses.get(position).getKeyword());
            holder.chatText.setText(responses.get(position).getResponse());
            Log.e("tv_Chat",responses.get(position).getResponse());
        }

        else {
            rowView = convertView;
        }

        return rowView;
    }
}
