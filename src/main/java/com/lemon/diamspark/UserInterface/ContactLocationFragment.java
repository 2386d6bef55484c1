package com.lemon.diamspark.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One office: its address, telephone numbers and mail address. Tapping the card opens the address
 * on a map page in KgWebView.
 */
public class ContactLocationFragment extends Fragment {

    @BindView(R.id.txtParaMumbai) TypefacedTextView txtParaMumbai;
    @BindView(R.id.txtPara2Mumbai) TypefacedTextView txtPara2Mumbai;
    @BindView(R.id.txtPara3Mumbai) TypefacedTextView txtPara3Mumbai;
    @BindView(R.id.cardLocMumbai) CardView cardLocMumbai;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_location_fragment, container, false);
        ButterKnife.bind(this, view);
        // Linkify scans the text already set, so it follows each setText.
        Linkify.addLinks(txtPara2Mumbai, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(txtPara3Mumbai, Linkify.EMAIL_ADDRESSES);

        cardLocMumbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), KgWebView.class);
                    intent.putExtra("url", "https://maps.google.com/maps?q=" + URLEncoder.encode(txtParaMumbai.getText().toString(), "UTF-8"));
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
