/*
 * Builds the inclusion tab of a stone's detail screen: onAttach captures the hosting
 * DiamondDetailActivity, then onCreateView inflates the layout and initViews looks up the views,
 * fills six text fields from the host's stoneData JSON and renders a QR image. Each text field
 * shows its JSON value, or "-" when the key is absent or null. The attach step has to come before
 * view creation, because bindDetails reads stoneData through the captured activity.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Shows the inclusion fields of the stone held by DiamondDetailActivity, plus a QR code of
 * AppConstant.stoneDetails.
 */
public class InclusionFragment extends Fragment {
    private TextView blackInclusionView,openInclusionView,lusterView,naturalView,extraFacetView,eyeCleanView;
    private DiamondDetailActivity detailActivity;
    private ImageView qrCodeView;
    /**
     * Finds the views, binds the text, then encodes the QR code; a JSONException from bindDetails
     * leaves this method before the QR step, so the image keeps whatever the layout defines.
     */
    private void initViews(View view) throws JSONException {
        blackInclusionView=(TextView)view.findViewById(R.id.txtBlackInclusionValue);
        openInclusionView=(TextView)view.findViewById(R.id.txtOpenInclusionValue);
         eyeCleanView=(TextView)view.findViewById(R.id.txtEyeCleanValue);
         extraFacetView=(TextView)view.findViewById(R.id.txtExtraFacetValue);
        lusterView=(TextView)view.findViewById(R.id.txtLusterValue);
        naturalView=(TextView)view.findViewById(R.id.txtNaturalValue);
        qrCodeView=(ImageView)view.findViewById(R.id.imgQRCode);
        bindDetails();
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // The 150 by 150 size is passed to the writer as the requested matrix size; an
            // encoding failure is only logged and leaves the image view unchanged.
            BitMatrix bitMatrix = writer.encode(AppConstant.stoneDetails, BarcodeFormat.QR_CODE, 150, 150);
            Bitmap bmp = toBitmap(bitMatrix);
            qrCodeView.setImageBitmap(bmp);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field uses the same has-and-not-null test, so a missing key and an explicit JSON null
     * both show "-"; getString turns numbers and booleans into their text form.
     */
    private void bindDetails() throws JSONException {
        blackInclusionView.setText(detailActivity.stoneData.has("BlackInclusion") && !detailActivity.stoneData.isNull("BlackInclusion") ?detailActivity.stoneData.getString("BlackInclusion") : "-");
        openInclusionView.setText(detailActivity.stoneData.has("OpenInclusion") && !detailActivity.stoneData.isNull("OpenInclusion") ? detailActivity.stoneData.getString("OpenInclusion") : "-");
        try {
            // Luster is turned back into bytes as ISO-8859-1 and those bytes are read as UTF-8; if
            // that charset step throws, only Luster is left unset and the following fields are
            // still filled.
            lusterView.setText(detailActivity.stoneData.has("Luster") && !detailActivity.stoneData.isNull("Luster") ? new String( detailActivity.stoneData.getString("Luster").getBytes("ISO-8859-1"), "utf-8") : "-");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        naturalView.setText(detailActivity.stoneData.has("Natural") && !detailActivity.stoneData.isNull("Natural") ? detailActivity.stoneData.getString("Natural") : "-");
        extraFacetView.setText(detailActivity.stoneData.has("ExFac") && !detailActivity.stoneData.isNull("ExFac") ? detailActivity.stoneData.getString("ExFac") : "-");
        eyeCleanView.setText(detailActivity.stoneData.has("EyeClean") && !detailActivity.stoneData.isNull("EyeClean") ? detailActivity.stoneData.getString("EyeClean") : "-");

    }
    /**
     * The fragment must be hosted by DiamondDetailActivity, since bindDetails reads stoneData
     * through this reference; any other context leaves the field untouched.
     */
    protected void attachActivity(Context context) {
        if (context instanceof DiamondDetailActivity) {
            detailActivity = (DiamondDetailActivity) context;
        }
    }

    /**
     * Copies the matrix one pixel per module into an RGB_565 bitmap, using the action bar color
     * for set modules and white for clear ones; a 150 by 150 matrix means 22,500 setPixel calls,
     * made here on the main thread from onCreateView.
     */
    public Bitmap toBitmap(BitMatrix matrix){

        int height = matrix.getHeight();
        int width = matrix.getWidth();
        // getActivity() must return the host here, which holds while this runs from onCreateView.
        int setColor=getActivity().getResources().getColor(R.color.actionbar);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++){
            for (int y = 0; y < height; y++){
                bmp.setPixel(x, y, matrix.get(x,y) ?setColor:Color.WHITE);
            }
        }
        return bmp;
    }
    /**
     * Each attach passes the host to attachActivity; calling it more than once only reassigns the
     * same reference.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachActivity(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inclusion_fragment_activity, container, false);
        try {
            // A JSON error is logged and the inflated view is still returned, carrying whatever
            // fields were set before the failure.
            initViews(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;


    }

    /**
     * Below API 23 attachActivity is also called from this Activity overload; from API 23 on it is
     * left to the Context overload.
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            attachActivity(activity);
        }
    }
}
