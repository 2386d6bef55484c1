package com.lemon.diamspark.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.KGApp;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.TypefacedRadioButton;

/**
 * Language choice from Settings: English or Chinese. The choice is saved, applied, and the app
 * restarts from the splash screen.
 */
public class ChangelanguageActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.txtTranslate) TextView txtTranslate;
    @BindView(R.id.radioEng) TypefacedRadioButton radioEng;
    @BindView(R.id.radioChinese) TypefacedRadioButton radioChinese;
    @BindView(R.id.radioGrpTranslate) RadioGroup radioGrpTranslate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelanguage);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(AppConstant.formatTitle(getResources().getString(R.string.LanguageTitle), this));

        // The saved language is shown before the listener is set, so showing it restarts nothing.
        if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("zh")) {
            radioChinese.setChecked(true);
        } else {
            radioEng.setChecked(true);
        }
        radioGrpTranslate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioEng:
                UserDataPreferences.setLanguage(this, "en");
                applyLanguage("en");
                break;
            case R.id.radioChinese:
                UserDataPreferences.setLanguage(this, "zh");
                applyLanguage("zh");
                break;
        }
    }

    /**
     * Applies the locale app-wide, starts the splash again and closes the old splash and this screen.
     */
    public void applyLanguage(String lang) {
        ((KGApp) getApplication()).setLocale(lang);
        startActivity(new Intent(ChangelanguageActivity.this, SplashActivity.class));

        SplashActivity.instance.finish();
        finish();
    }

    /**
     * Settings closed MainActivity when it opened this screen, so leaving without a change opens
     * it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
