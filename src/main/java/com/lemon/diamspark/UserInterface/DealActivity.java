package com.lemon.diamspark.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deal request on the selected stones, opened with the deal extras (dealPcs, dealCts,
 * dealRapPrice, dealDiscount, dealPrice, stockId). The user asks for a discount, a price per carat
 * or an amount; the other two follow by the deal formulas, within the offer range. Done sends the
 * request as a new deal through UpdateDeals.
 */
public class DealActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.txtName) TextView txtName;
    @BindView(R.id.txtTotalCarat) TextView txtTotalCarat;
    @BindView(R.id.txtTotalPcs) TextView txtTotalPcs;
    @BindView(R.id.txtOfferPricePerCt) TextView txtOfferPricePerCt;
    @BindView(R.id.txtKgDiscount) TextView txtKgDiscount;
    @BindView(R.id.txtKgPrice) TextView txtKgPrice;
    @BindView(R.id.txtKgAmount) TextView txtKgAmount;
    @BindView(R.id.etOfferDiscount) FloatLabel etOfferDiscount;
    @BindView(R.id.etOfferPrice) FloatLabel etOfferPrice;
    @BindView(R.id.etOfferAmount) FloatLabel etOfferAmount;
    @BindView(R.id.btnCancel) Button btnCancel;
    @BindView(R.id.btnDone) Button btnDone;

    private double dealCts, dealRapPrice, dealDiscount, dealPrice;
    private String stockId;
    private Double discountRange;
    private boolean convertEnabled;
    /**
     * The last accepted request, rounded half-even to 2 places.
     */
    private double requestDiscount, requestPrice, requestAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Deal");

        Intent intent = getIntent();
        dealCts = intent.getDoubleExtra("dealCts", 0);
        dealRapPrice = intent.getDoubleExtra("dealRapPrice", 0);
        dealDiscount = intent.getDoubleExtra("dealDiscount", 0);
        dealPrice = intent.getDoubleExtra("dealPrice", 0);
        stockId = intent.getStringExtra("stockId");
        // Read once, as the deal list does.
        discountRange = UserDataPreferences.getSysConfigValue(this, "OfferDiscRange");
        convertEnabled = UserDataPreferences.isIndianCurrency(this);

        txtName.setText(UserDataPreferences.getUserName(this));
        txtTotalPcs.setText(String.valueOf(intent.getIntExtra("dealPcs", 0)));
        txtTotalCarat.setText(AppConstant.formatNumber(dealCts));
        AppConstant.setPriceText(this, txtOfferPricePerCt, dealRapPrice);
        txtKgDiscount.setText(AppConstant.formatNumber(dealDiscount));
        AppConstant.setPriceText(this, txtKgPrice, dealPrice);
        AppConstant.setPriceText(this, txtKgAmount, dealPrice * dealCts);

        requestDiscount = round(dealDiscount);
        requestPrice = round(dealPrice);
        requestAmount = round(dealPrice * dealCts);
        showRequest();

        // An edit is checked when its field loses focus or on the Done key.
        for (FloatLabel label : new FloatLabel[]{etOfferDiscount, etOfferPrice, etOfferAmount}) {
            label.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        applyEdit((TextView) view);
                    }
                }
            });
            label.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        applyEdit(v);
                    }
                    return false;
                }
            });
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the field being typed in checks its value before it is sent.
                if (getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
                if (AppConstant.isNetworkAvailable(DealActivity.this)) {
                    new SendDealTask().execute();
                } else {
                    AppConstant.showNetworkError(DealActivity.this);
                }
            }
        });
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    private void showRequest() {
        etOfferDiscount.getEditText().setText(AppConstant.formatNumber(requestDiscount));
        AppConstant.setPriceEditText(this, etOfferPrice.getEditText(), requestPrice);
        AppConstant.setPriceEditText(this, etOfferAmount.getEditText(), requestAmount);
    }

    /**
     * The deal formulas: price = rap price x (discount + 100) / 100, amount = price x carats, and
     * back from a price or an amount. Typed prices and amounts are in rupees while INR is chosen.
     * A discount outside list discount + offer range .. list discount, or text that is no number,
     * restores the last accepted request.
     */
    private void applyEdit(TextView field) {
        try {
            double typed = Double.valueOf(field.getText().toString());
            double discount, price;
            if (field == etOfferDiscount.getEditText()) {
                discount = typed;
                price = dealRapPrice * (discount + 100) / 100;
            } else {
                if (convertEnabled) {
                    typed = typed / UserDataPreferences.getDollarValue(this);
                }
                price = field == etOfferPrice.getEditText() ? typed : typed / dealCts;
                discount = 100 * (price - dealRapPrice) / dealRapPrice;
            }
            if (discount >= dealDiscount + discountRange && discount <= dealDiscount) {
                requestDiscount = round(discount);
                requestPrice = round(price);
                requestAmount = round(price * dealCts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showRequest();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A request with an empty DealId asks for a new deal on the stones in StockId.
     */
    private class SendDealTask extends AsyncTask<Void, Void, Void> {
        private final CustomProgressDialog progressDialog = CustomProgressDialog.create(DealActivity.this);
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
            JSONParser jsonParser = new JSONParser(DealActivity.this);
            try {
                JSONObject request = new JSONObject().put("DealId", "").put("StockId", stockId)
                        .put("Discount", requestDiscount).put("Price", requestPrice).put("Amount", requestAmount);
                JSONObject parent = new JSONObject().put("OfferRequestOnDeal", new JSONArray().put(request));
                String[] response = jsonParser.makePostRequest("https://api.example/Services/GenerelService.svc/UpdateDeals?userName="
                        + UserDataPreferences.getUserName(DealActivity.this) + "&requsetType=Request", parent.toString());
                statusCode = Integer.valueOf(response[0]);
                if (statusCode == 200) {
                    JSONObject json = new JSONObject(response[1]);
                    success = json.has("Key") && !json.isNull("Key") ? json.getBoolean("Key") : false;
                    message = json.has("Value") && !json.isNull("Value") ? json.getString("Value") : null;
                }
            } catch (Exception e) {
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
                // As the offer screen: the server's message is shown either way, and only success
                // closes the screen with the result code the opener stored.
                if (statusCode == 200) {
                    if (message != null) {
                        AppConstant.showToast(DealActivity.this, message);
                    }
                    if (success) {
                        setResult(UserDataPreferences.getResultCode(DealActivity.this), new Intent());
                        finish();
                    }
                } else {
                    AppConstant.showServerError(DealActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
