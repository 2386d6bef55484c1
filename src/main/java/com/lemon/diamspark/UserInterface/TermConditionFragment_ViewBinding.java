/*
 * Connects TermConditionFragment's text-view fields to its inflated layout. ButterKnife.bind finds
 * this class by the fragment's class name and calls the constructor with the fragment and its root
 * view. Each statement looks up one id under that root, casts the view to TypefacedTextView and
 * writes it straight into the fragment's package-private field, which is why this class lives in
 * the same package.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class TermConditionFragment_ViewBinding implements Unbinder {

  /**
   * Lookups run in field order. The first view that is missing or has the wrong type stops the
   * binding with an exception whose message names the field, taken from the description string,
   * and the fields after it stay unset. Adding or removing an id in the layout therefore needs a
   * matching field in the fragment and a matching line here.
   */
  public TermConditionFragment_ViewBinding(TermConditionFragment target, View source) {
    target.txtTermCondition = Utils.findRequiredViewAsType(source, R.id.txtTermCondition, "field 'txtTermCondition'",
        TypefacedTextView.class);
    target.txtAgreement = Utils.findRequiredViewAsType(source, R.id.txtAgreement, "field 'txtAgreement'",
        TypefacedTextView.class);
    target.txtAgreementSub = Utils.findRequiredViewAsType(source, R.id.txtAgreementSub, "field 'txtAgreementSub'",
        TypefacedTextView.class);
    target.txtSuggestionFeedback = Utils.findRequiredViewAsType(source, R.id.txtSuggestionFeedback, "field 'txtSuggestionFeedback'",
        TypefacedTextView.class);
    target.txtSuggestionFeedbackSub = Utils.findRequiredViewAsType(source, R.id.txtSuggestionFeedbackSub, "field 'txtSuggestionFeedbackSub'",
        TypefacedTextView.class);
    target.txtSalesOffers = Utils.findRequiredViewAsType(source, R.id.txtSalesOffers, "field 'txtSalesOffers'",
        TypefacedTextView.class);
    target.txtSalesOffersSub = Utils.findRequiredViewAsType(source, R.id.txtSalesOffersSub, "field 'txtSalesOffersSub'",
        TypefacedTextView.class);
    target.txtProductInformation = Utils.findRequiredViewAsType(source, R.id.txtProductInformation, "field 'txtProductInformation'",
        TypefacedTextView.class);
    target.txtProductInformationSub = Utils.findRequiredViewAsType(source, R.id.txtProductInformationSub, "field 'txtProductInformationSub'",
        TypefacedTextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TypefacedTextView.class);
    target.txtPriceSub = Utils.findRequiredViewAsType(source, R.id.txtPriceSub, "field 'txtPriceSub'",
        TypefacedTextView.class);
    target.txtUseofApplication = Utils.findRequiredViewAsType(source, R.id.txtUseofApplication, "field 'txtUseofApplication'",
        TypefacedTextView.class);
    target.txtUseofApplicationSub = Utils.findRequiredViewAsType(source, R.id.txtUseofApplicationSub, "field 'txtUseofApplicationSub'",
        TypefacedTextView.class);
    target.txtConfidentiality = Utils.findRequiredViewAsType(source, R.id.txtConfidentiality, "field 'txtConfidentiality'",
        TypefacedTextView.class);
    target.txtConfidentialitySub = Utils.findRequiredViewAsType(source, R.id.txtConfidentialitySub, "field 'txtConfidentialitySub'",
        TypefacedTextView.class);
    target.txtContactUs = Utils.findRequiredViewAsType(source, R.id.txtContactUs, "field 'txtContactUs'",
        TypefacedTextView.class);
    target.txtContactUsSub = Utils.findRequiredViewAsType(source, R.id.txtContactUsSub, "field 'txtContactUsSub'",
        TypefacedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
