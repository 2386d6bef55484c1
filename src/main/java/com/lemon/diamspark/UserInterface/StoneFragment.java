/*
 * Fills a detail page with the attributes of one stone, read from the JSON object the host
 * DiamondDetailActivity holds in stoneData. onAttach stores the host, and onCreateView inflates
 * the layout, looks up the text views and calls showDetails, so the host must already hold
 * stoneData when this view is created. Common attributes are read the same way in every case, and
 * the host's mode decides which keys supply milky, discount, rap price and price. A JSONException
 * stops the filling at the failing field, and views not yet set keep their layout text.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.json.JSONException;

public class StoneFragment extends Fragment {
    /**
     * Null unless the host is a DiamondDetailActivity; showDetails reads stoneData and mode from
     * it.
     */
    private DiamondDetailActivity detailActivity;

    private String haValue;

    private TextView stoneIdView;
    private TextView certNoView;
    private TextView labView;
    private TextView locationView;
    private TextView fluorView;
    private TextView haView;
    private TextView milkyView;
    private TextView mixTingeView;
    private TextView rapPriceView;
    private TextView discountView;
    private TextView priceView;

    /**
     * Boxed; the == 0.00 comparisons below unbox it.
     */
    private Double discount;


    private void bindViews(View view) throws JSONException {

        stoneIdView = (TextView) view.findViewById(R.id.txtStoneIdValue);
        certNoView = (TextView) view.findViewById(R.id.txtCertNoValue);
        labView = (TextView) view.findViewById(R.id.txtLabValue);
        locationView = (TextView) view.findViewById(R.id.txtLocationValue);
        fluorView = (TextView) view.findViewById(R.id.txtFluorValue);
        haView = (TextView) view.findViewById(R.id.txtHAValue);
        milkyView = (TextView) view.findViewById(R.id.txtMilkyValue);
        mixTingeView = (TextView) view.findViewById(R.id.txtMixTingeValue);
        rapPriceView = (TextView) view.findViewById(R.id.txtRapPriceValue);
        discountView = (TextView) view.findViewById(R.id.txtDiscountValue);
        priceView = (TextView) view.findViewById(R.id.txtPriceValue);

        showDetails();

    }


    /**
     * Each text field shows the JSON value when the key exists and is not null, and "-" otherwise.
     */
    private void showDetails() throws JSONException {

        // HA falls back to "" and then tests for "", so an empty string sent by the server also
        // shows as "-".
        haValue = (this.detailActivity.stoneData.has("HA") && !this.detailActivity.stoneData.isNull("HA") ? this.detailActivity.stoneData.getString("HA") : "");
        if (haValue.equals("")) {
            haView.setText("-");
        } else {
            haView.setText(haValue);
        }

        stoneIdView.setText((this.detailActivity.stoneData.has("stoneid") && !this.detailActivity.stoneData.isNull("stoneid") ? this.detailActivity.stoneData.getString("stoneid") : "-"));

        certNoView.setText((this.detailActivity.stoneData.has("CertificateNo") && !this.detailActivity.stoneData.isNull("CertificateNo") ? this.detailActivity.stoneData.getString("CertificateNo") : "-"));

        labView.setText((this.detailActivity.stoneData.has("lab") && !this.detailActivity.stoneData.isNull("lab") ? this.detailActivity.stoneData.getString("lab") : "-"));

        locationView.setText((this.detailActivity.stoneData.has("country") && !this.detailActivity.stoneData.isNull("country") ? this.detailActivity.stoneData.getString("country") : "-"));



        // the fluorescence text arrives as Latin-1 and is re-read as UTF-8
        try {
            byte[] bytes;
            // Example: the text Ã© is the two Latin-1 bytes C3 A9, which decode as UTF-8 to é. The
            // "-" fallback encodes to one byte that reads back as "-".
            bytes = this.detailActivity.stoneData.has("fluorescence") && !this.detailActivity.stoneData.isNull("fluorescence") ? this.detailActivity.stoneData.getString("fluorescence").getBytes("ISO-8859-1") : "-".getBytes();

            fluorView.setText(new String(bytes, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        mixTingeView.setText((this.detailActivity.stoneData.has("Tinge") && !this.detailActivity.stoneData.isNull("Tinge") ? this.detailActivity.stoneData.getString("Tinge") : "-"));

        // The mode selects the keys. Mode 0 uses the Offered fields, mode 1 the O_List fields, and
        // mode 3 lowercase milky with the C_rapnet fields. Any other mode leaves milky, discount
        // and both prices unset.
        if (detailActivity.mode == 0) {

            milkyView.setText((this.detailActivity.stoneData.has("Milky") && !this.detailActivity.stoneData.isNull("Milky") ? this.detailActivity.stoneData.getString("Milky") : "-"));

            // A missing or null discount becomes 0.00, which is shown as an empty field.
            discount = (this.detailActivity.stoneData.has("OfferedDiscount") && (!this.detailActivity.stoneData.isNull("OfferedDiscount")) ? this.detailActivity.stoneData.getDouble("OfferedDiscount") : 0.00);

            if (discount == 0.00) {
                discountView.setText("");
            } else {
                // BigDecimal.valueOf works from the double's decimal text, so rounding applies to
                // the printed digits: -23.456 shows as -23.46, and the tie 12.345 rounds half-even
                // to 12.34.
                discountView.setText(String.valueOf(BigDecimal.valueOf(discount).setScale(2,
                        BigDecimal.ROUND_HALF_EVEN)));
            }

            // An absent key gives 0.00, and zero amounts are never written, so the view keeps its
            // layout text; only non-zero amounts go to AppConstant.setPriceText.
            Double rapPrice = this.detailActivity.stoneData.has("ListCaratPrice") ? this.detailActivity.stoneData.getDouble("ListCaratPrice") : 0.00;
            Double price = this.detailActivity.stoneData.has("OfferedPrice") ? this.detailActivity.stoneData.getDouble("OfferedPrice") : 0.00;


            if (rapPrice != 0.00) {
                AppConstant.setPriceText(getActivity(), rapPriceView, rapPrice);
            }
            if (price != 0.00) {
                AppConstant.setPriceText(getActivity(), priceView, price);
            }

        } else if (detailActivity.mode == 1) {

            milkyView.setText((this.detailActivity.stoneData.has("Milky") && !this.detailActivity.stoneData.isNull("Milky") ? this.detailActivity.stoneData.getString("Milky") : "-"));
            discount = (this.detailActivity.stoneData.has("O_ListDiscount") && (!this.detailActivity.stoneData.isNull("O_ListDiscount")) ? this.detailActivity.stoneData.getDouble("O_ListDiscount") : 0.00);
            if (discount == 0.00) {
                discountView.setText("");
            } else {
                discountView.setText(String.valueOf(BigDecimal.valueOf(discount).setScale(2,
                        BigDecimal.ROUND_HALF_EVEN)));
            }

            // Same zero rule as mode 0, but here both values come from JSONData.getNumber.
            Double rapPrice = JSONData.getNumber(detailActivity.stoneData, "ListCaratPrice");
            Double price = JSONData.getNumber(detailActivity.stoneData, "O_ListPrice");

            if (rapPrice != 0.00) {
                AppConstant.setPriceText(getActivity(), rapPriceView, rapPrice);
            }
            if (price != 0.00) {
                AppConstant.setPriceText(getActivity(), priceView, price);
            }

        }
        // A separate if rather than else-if; since mode holds a single value, at most one of the
        // three blocks runs.
        if (detailActivity.mode == 3) {

            // Mode 3 reads its milky value from the lowercase key.
            milkyView.setText((this.detailActivity.stoneData.has("milky") && !this.detailActivity.stoneData.isNull("milky") ? this.detailActivity.stoneData.getString("milky") : "-"));
            discount = (this.detailActivity.stoneData.has("C_rapnetdiscount") && (!this.detailActivity.stoneData.isNull("C_rapnetdiscount")) ? this.detailActivity.stoneData.getDouble("C_rapnetdiscount") : 0.00);
            if (discount == 0.00) {
                discountView.setText("");
            } else {
                discountView.setText(String.valueOf(BigDecimal.valueOf(discount).setScale(2,
                        BigDecimal.ROUND_HALF_EVEN)));
            }
            Double rapPrice = JSONData.getNumber(detailActivity.stoneData, "rapnetcaratprice");
            Double price = JSONData.getNumber(detailActivity.stoneData, "C_rapnetprice");

            if (rapPrice != 0.00) {
                AppConstant.setPriceText(getActivity(), rapPriceView, rapPrice);
            }
            if (price != 0.00) {
                AppConstant.setPriceText(getActivity(), priceView, price);
            }

        }
    }

    /**
     * Only assigns a field, so calling it from both onAttach overloads on older API levels gives
     * the same result.
     */
    protected void bindActivity(Context context) {
        if (context instanceof DiamondDetailActivity) {
            this.detailActivity = (DiamondDetailActivity) context;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    /**
     * The fragment system calls onAttach before onCreateView, so detailActivity is set by the time
     * bindViews reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stone_fragment_activity, container, false);
        try {
            bindViews(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Below API level 23 the host is bound here as well.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindActivity(activity);
        }
    }

}
