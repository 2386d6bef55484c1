/*
 * Shows a list of stones passed in as a JSON array, sums their carats and prices into a summary
 * row, and sends the selected stones to the server as an offer. onCreate parses the intent's
 * "data" extra into stoneList, one JSON string per stone, and hands that list to OfferAdapter.
 * updateSummary and AddOfferTask both read the adapter's selected positions, which are string
 * indices into stoneList. updateSummary runs once at the end of onCreate and, being public, can be
 * called again with a new selection. The offer button starts AddOfferTask only when a network is
 * available, and a successful reply sets a result and closes the screen.
 */
package com.lemon.diamspark.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.Adapter.OfferAdapter;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class OfferActivity extends AppCompatActivity {

    /**
     * Each stone as its JSON text, in the order of the incoming array; positions from the adapter
     * index into this list.
     */
    private ArrayList<String> stoneList = new ArrayList<>();
    private OfferAdapter offerAdapter;
    @BindView(R.id.diamondOfferRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txtHeader1)
    TextView txtHeader1;
    @BindView(R.id.txtHeader2)
    TextView txtHeader2;
    @BindView(R.id.txtHeader3)
    TextView txtHeader3;
    @BindView(R.id.txtHeader4)
    TextView txtHeader4;
    @BindView(R.id.txtHeader5)
    TextView txtHeader5;
    @BindView(R.id.txtHeader6)
    TextView txtHeader6;
    @BindView(R.id.txtHeader7)
    TextView txtHeader7;
    @BindView(R.id.checkBoxDummyLayout)
    LinearLayout checkBoxDummyLayout;
    @BindView(R.id.txtOfferNoOfStone)
    TextView txtOfferNoOfStone;
    @BindView(R.id.txtOfferTotalCarat)
    TextView txtOfferTotalCarat;
    @BindView(R.id.txtOfferRapPerCt)
    TextView txtOfferRapPerCt;
    @BindView(R.id.txtOfferBack)
    TextView txtOfferBack;
    @BindView(R.id.txtOfferPricePerCt)
    TextView txtOfferPricePerCt;
    @BindView(R.id.txtOfferTotalAmount)
    TextView txtOfferTotalAmount;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btnOffer)
    Button btnOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        ButterKnife.bind(this);
        setupToolbar();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        try {
            // If parsing fails, the catch below skips the rest and the adapter is built from the
            // stones added so far.
            JSONArray stoneListArray = new JSONArray(getIntent().getStringExtra("data"));
            txtOfferNoOfStone.setText(String.valueOf(stoneListArray.length()));
            Double totalCarat = 0.00;
            for (int i = 0; i < stoneListArray.length(); i++) {
                JSONObject stoneObj = stoneListArray.getJSONObject(i);
                stoneList.add(stoneObj.toString());
                // Stones with no size, or a null size, add 0 to this total, which is unrounded and
                // is replaced by updateSummary's rounded figure when any stone is selected.
                totalCarat = totalCarat + (stoneObj.has("size") && !stoneObj.isNull("size") ? stoneObj.getDouble("size") : 0.00);
            }
            txtOfferTotalCarat.setText(String.valueOf(totalCarat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        offerAdapter = new OfferAdapter(stoneList, this);
        recyclerView.setAdapter(offerAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.requestFocus();
            }
        });
        // Only six columns are labelled here, so the seventh header is taken out of the layout
        // with GONE.
        txtHeader1.setText("StoneID");
        txtHeader2.setText("  Carat");
        txtHeader3.setText("Rap Price");
        txtHeader4.setText("Disc %");
        txtHeader5.setText("Price");
        txtHeader6.setText("Amount");
        txtHeader7.setVisibility(View.GONE);


        btnOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the list before the task reads the adapter's selection, the same
                // as on every scroll.
                recyclerView.requestFocus();
                // Without a network the task is never started and only an error is shown.
                if (AppConstant.isNetworkAvailable(OfferActivity.this)) {
                    new AddOfferTask().execute();
                } else {
                    AppConstant.showNetworkError(OfferActivity.this);
                }
            }
        });

        // Fills the summary from the adapter's current selection; if that is empty, the else
        // branch overwrites the stone count and carat total set above with zeros.
        updateSummary(offerAdapter.getSelectedPositions());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the toolbar as the action bar with an up arrow and the title "Offer"; nothing is set up
     * if the layout has no toolbar view.
     */
    private void setupToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Offer");
        }
    }

    /**
     * arrOffer holds stone indices as strings. For each stone, the carat, rap price × carat and
     * price × carat are each rounded to 2 places half-even before they are summed, so a carat of
     * 0.125 adds 0.12. A stone whose index or JSON fails is skipped and the others still count.
     */
    public void updateSummary(ArrayList<String> arrOffer) {

        if (arrOffer.size() > 0) {
            try {
                double totalCarat = 0, totalRapPrice = 0, totalPrice = 0;

                for (int i = 0; i < arrOffer.size(); i++) {
                    try {
                        JSONObject selDiamJsonObj = new JSONObject(stoneList.get(Integer.parseInt(arrOffer.get(i))));
                        double carat = 0, rapPrice = 0, stonePrice = 0;
                        try {
                            carat = selDiamJsonObj.has("size") && !selDiamJsonObj.isNull("size") ? selDiamJsonObj.getDouble("size") : 0.00;
                            rapPrice = selDiamJsonObj.has("rapnetcaratprice") && !selDiamJsonObj.isNull("rapnetcaratprice") ? selDiamJsonObj.getDouble("rapnetcaratprice") : 0.00;
                            stonePrice = selDiamJsonObj.has("C_rapnetprice") && !selDiamJsonObj.isNull("C_rapnetprice") ? selDiamJsonObj.getDouble("C_rapnetprice") : 0.00;
                            BigDecimal qtyDeci = BigDecimal.valueOf(carat);
                            totalCarat = totalCarat + Double.valueOf(String.valueOf(qtyDeci.setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                            totalRapPrice = totalRapPrice + Double.valueOf(String.valueOf(BigDecimal.valueOf((rapPrice * carat)).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                            totalPrice = totalPrice + Double.valueOf(String.valueOf(BigDecimal.valueOf((stonePrice * carat)).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Average discount against rap: for a price total of 9000 and a rap total of 15000
                // it is 9000 / 15000 × 100 − 100 = −40.
                Double avgDiscount = Double.valueOf(AppConstant.formatNumber(Double.valueOf((((totalPrice / totalRapPrice) * 100) - 100))));

                // These three percentages come from preferences and are applied one after another
                // below.
                Double stoneDisc = Double.valueOf(AppConstant.formatNumber(UserDataPreferences.getOnlineDiscount(this)));
                Double cashDisc = Double.valueOf(AppConstant.formatNumber(UserDataPreferences.getCashDiscount(this)));
                Double specialDisc = Double.valueOf(AppConstant.formatNumber(UserDataPreferences.getCustomerDiscount(this)));

                txtOfferNoOfStone.setText("" + arrOffer.size());

                txtOfferTotalCarat.setText(AppConstant.formatNumber(Double.valueOf(totalCarat)));

                // For 1.5 ct and a rap total of 15000 this is 10000 per carat.
                double avgRapPerCarat = totalRapPrice / totalCarat;
                AppConstant.setPriceText(this, txtOfferRapPerCt, avgRapPerCarat);

                // Reapplies the average discount to the rap total per carat: 15000 × (−40 + 100) /
                // (1.5 × 100) = 6000. This value is shown here, then overwritten below by the
                // discounted price.
                double avgPricePerCarat = Double.valueOf(AppConstant.formatNumber(Double.valueOf(totalRapPrice))) * (avgDiscount + 100) / (totalCarat * 100);
                AppConstant.setPriceText(this, txtOfferPricePerCt, avgPricePerCarat);


                // Each step scales the price by (percent + 100) / 100, so a stored −2 turns 6000
                // into 5880; the steps compound rather than add.
                double onlinePrice = (((avgPricePerCarat) * (Double.valueOf(stoneDisc) + 100)) / 100);
                double cashPrice = (((onlinePrice) * (Double.valueOf(cashDisc) + 100)) / 100);
                double specialPrice = (((cashPrice) * (Double.valueOf(specialDisc) + 100)) / 100);

                // Apply the discount that depends on the total offer amount
                double newPrice = specialPrice * (-Double.valueOf(AppConstant.formatNumber(UserDataPreferences.getVolumeDiscount(this, Double.valueOf((specialPrice * totalCarat) + UserDataPreferences.getPastPurchaseDiscount(this).doubleValue())))) + 100) / 100;


                // The per-carat field now shows the price after every discount, replacing the
                // value set from avgPricePerCarat.
                AppConstant.setPriceText(this, txtOfferPricePerCt, Double.valueOf(AppConstant.formatNumber(Double.valueOf(newPrice))));

                // The total uses the formatted per-carat price, so it is that figure times the
                // carat total rather than an unrounded product.
                AppConstant.setPriceText(this, txtOfferTotalAmount, Double.valueOf(AppConstant.formatNumber(Double.valueOf(newPrice))) * totalCarat);

                // Final price as a percent difference from the rap total: 5880 per carat over 1.5
                // ct against 15000 rap gives 58.8 − 100 = −41.2 %.
                double backPercent = (newPrice * 100 * totalCarat) / (totalRapPrice);
                backPercent = backPercent + -100;
                txtOfferBack.setText(AppConstant.formatNumber(Double.valueOf(backPercent)) + " %");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With nothing selected, every summary field is reset to zero text.
            txtOfferNoOfStone.setText("0");
            txtOfferTotalCarat.setText("0.00");
            txtOfferRapPerCt.setText("0.00");
            txtOfferPricePerCt.setText("0.00");
            txtOfferBack.setText("0.00");
            txtOfferTotalAmount.setText("0.00");
        }
    }

    /**
     * Posts the selected stones as an offer on a background thread; statusCode, success and
     * message carry the outcome from doInBackground to onPostExecute. The progress dialog is
     * created with the task, so each click builds a new one.
     */
    private class AddOfferTask extends AsyncTask<Void, Void, Void> {
        private final CustomProgressDialog progressDialog = CustomProgressDialog.create(OfferActivity.this);
        private int statusCode;
        private boolean success;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(OfferActivity.this);

            try {
                // The selection is read when the task runs, after the click has moved focus to the
                // list.
                ArrayList<String> arrOffer = offerAdapter.getSelectedPositions();

                JSONStringer jsonStringer = new JSONStringer();
                jsonStringer = jsonStringer.array();
                for (int i = 0; i < arrOffer.size(); i++) {
                    int selIndex = Integer.parseInt(arrOffer.get(i));

                    // Indices for which the adapter returns no JSON are left out of the request.
                    JSONObject selDiamJsonObj = offerAdapter.getStoneJson(selIndex);
                    if (selDiamJsonObj != null) {
                        Double discount = 0.0;
                        Double price = 0.0;
                        Double amount = 0.0;

                        // Client-side values win when their key exists; otherwise the stone's own
                        // C_rapnet value is used, or 0 when that is absent or null.
                        discount = selDiamJsonObj.has("client_C_rapnetdiscount") ? selDiamJsonObj.getDouble("client_C_rapnetdiscount") : selDiamJsonObj.has("C_rapnetdiscount") && !selDiamJsonObj.isNull("C_rapnetdiscount") ? selDiamJsonObj.getDouble("C_rapnetdiscount") : 0.0;
                        price = selDiamJsonObj.has("client_C_rapnetprice") ? selDiamJsonObj.getDouble("client_C_rapnetprice") : selDiamJsonObj.has("C_rapnetprice") && !selDiamJsonObj.isNull("C_rapnetprice") ? selDiamJsonObj.getDouble("C_rapnetprice") : 0.0;
                        amount = selDiamJsonObj.has("client_C_rapnetamount") ? selDiamJsonObj.getDouble("client_C_rapnetamount") : selDiamJsonObj.has("C_rapnetamount") && !selDiamJsonObj.isNull("C_rapnetamount") ? selDiamJsonObj.getDouble("C_rapnetamount") : 0.0;

                        // StoneId falls back to an empty string when the stone has no ID.
                        jsonStringer = jsonStringer.object().
                                key("StoneId").value(selDiamJsonObj.has("ID") && !selDiamJsonObj.isNull("ID") ? selDiamJsonObj.getInt("ID") : "").
                                key("Discount").value(discount).
                                key("Price").value(price).
                                key("Amount").value(amount).
                                endObject();
                    }
                }
                jsonStringer = jsonStringer.endArray();
                JSONObject parameters = new JSONObject();
                // The body is an object whose MakeOffer member holds the array built above.
                parameters.put("MakeOffer", new JSONArray(jsonStringer.toString()));

                // The user name is sent as both the login and the customer name; response[0] holds
                // the status code as text and response[1] holds the body.
                String[] response = jsonParser.makePostRequest("https://shop.example/StoneServices/GenerelService.svc/AddToOffer?loginUserName=" + UserDataPreferences.getUserName(OfferActivity.this) + "&customerName=" + UserDataPreferences.getUserName(OfferActivity.this), parameters.toString());
                statusCode = Integer.valueOf(response[0]);
                if (statusCode == 200) {
                    JSONObject returnObject = new JSONObject(response[1]);
                    // The reply's Key flag decides success and Value is an optional message; a
                    // missing Key counts as failure.
                    success = returnObject.has("Key") && !returnObject.isNull("Key") ? returnObject.getBoolean("Key") : false;
                    message = returnObject.has("Value") && !returnObject.isNull("Value") ? returnObject.getString("Value") : null;
                }
            } catch (Exception e) {
                // Any failure before the status is read leaves statusCode at 0, which
                // onPostExecute reports as a server error.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The message is shown whether or not the server reported success.
                if (statusCode == 200) {
                    if (message != null) {
                        AppConstant.showToast(OfferActivity.this, message);
                    }
                    // The screen closes only on success, returning the result code kept in
                    // preferences with an empty intent.
                    if (success) {
                        Intent returnIntent = new Intent();
                        setResult(UserDataPreferences.getResultCode(OfferActivity.this), returnIntent);
                        finish();
                    }
                } else {
                    AppConstant.showServerError(OfferActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
