/*
 * Shows a static terms-and-conditions screen. The fragment inflates its layout under a fixed theme
 * and has ButterKnife fill its seventeen text-view fields through the matching binding class. It
 * then writes hard-coded headings and paragraphs into those fields and turns e-mail addresses into
 * tappable links; in the contact block, phone numbers and web links become tappable as well. Its
 * only part in the host's options menu is to hide four items that do not apply here.
 */
package com.lemon.diamspark.UserInterface;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class TermConditionFragment extends Fragment {

    /**
     * Each field is one text view from the layout, assigned by the binding class when onCreateView
     * binds, and null until then. Fields named X and XSub hold a section heading and its body
     * text; txtTermCondition stands alone.
     */
    @BindView(R.id.txtTermCondition)
    TypefacedTextView txtTermCondition;
    @BindView(R.id.txtAgreement)
    TypefacedTextView txtAgreement;
    @BindView(R.id.txtAgreementSub)
    TypefacedTextView txtAgreementSub;
    @BindView(R.id.txtSuggestionFeedback)
    TypefacedTextView txtSuggestionFeedback;
    @BindView(R.id.txtSuggestionFeedbackSub)
    TypefacedTextView txtSuggestionFeedbackSub;
    @BindView(R.id.txtSalesOffers)
    TypefacedTextView txtSalesOffers;
    @BindView(R.id.txtSalesOffersSub)
    TypefacedTextView txtSalesOffersSub;
    @BindView(R.id.txtProductInformation)
    TypefacedTextView txtProductInformation;
    @BindView(R.id.txtProductInformationSub)
    TypefacedTextView txtProductInformationSub;
    @BindView(R.id.txtPrice)
    TypefacedTextView txtPrice;
    @BindView(R.id.txtPriceSub)
    TypefacedTextView txtPriceSub;
    @BindView(R.id.txtUseofApplication)
    TypefacedTextView txtUseofApplication;
    @BindView(R.id.txtUseofApplicationSub)
    TypefacedTextView txtUseofApplicationSub;
    @BindView(R.id.txtConfidentiality)
    TypefacedTextView txtConfidentiality;
    @BindView(R.id.txtConfidentialitySub)
    TypefacedTextView txtConfidentialitySub;
    @BindView(R.id.txtContactUs)
    TypefacedTextView txtContactUs;
    @BindView(R.id.txtContactUsSub)
    TypefacedTextView txtContactUsSub;


    /**
     * Kept public and argument-free because the framework recreates fragments through a
     * no-argument constructor, for example after a configuration change.
     */
    public TermConditionFragment() {
    }


    /**
     * Called only because onCreateView enables the options menu. The menu passed in must already
     * contain all four ids, since this fragment inflates no menu of its own and findItem returns
     * null for an id the menu lacks.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.findItem(R.id.action_filter).setVisible(false);

        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Wrapping the activity in a ContextThemeWrapper and cloning the inflater applies the
        // PollsTheme style to this layout alone, leaving the activity's own theme untouched.
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);
        View rootView = localInflater.inflate(R.layout.termandcondition_fragment, container, false);
        // Without this call the fragment is never asked for menu items, so the four items would
        // stay visible while this screen is shown.
        setHasOptionsMenu(true);
        // Must run before any setText below, because until the binding fills the fields they are
        // null.
        ButterKnife.bind(this, rootView);
        txtTermCondition.setText("Content will be available soon");
        txtAgreement.setText("Agreement");
        txtAgreementSub.setText("If you are accessing this application does means that you are accepting all this terms and conditions. If someone doesn't want to accept this \"Terms and Conditions\", please leave or uninstall the application and if you are accessing this application means you are accepting all this things.");
        txtSuggestionFeedback.setText("Suggestions and Feedbacks");
        txtSuggestionFeedbackSub.setText("We always try to improve our services so that customers can be satisfied. In this regards you may provide suggestions or feedbacks for improving our application. We always appreciate your suggestions.\nYou can leave your message on customer@examplegems.example.");
        // Linkify scans the text already in the view, so it has to follow setText; a later setText
        // on the same view would drop the links again.
        Linkify.addLinks(txtSuggestionFeedbackSub, Linkify.EMAIL_ADDRESSES);
        txtSalesOffers.setText("Sales and Offers");
        txtSalesOffersSub.setText("By registering on Example Gems, we will send you a welcome message and our Newsletter to you by means of push notifications. You may also receive notifications regarding new arrivals, sales, discounts and many more.");
        txtProductInformation.setText("Product Information");
        txtProductInformationSub.setText("All the details of diamonds uploaded on this application are genuine and completely true. For most of White and Fancy diamonds we have uploaded real images and videos but for some diamonds we have uploaded sample images which is line diagram and it varies from original.");
        txtPrice.setText("Price");
        txtPriceSub.setText("Example Gems reserves right to change diamond prices without any prior notice and it is effective immediately on changing the prices.");
        txtUseofApplication.setText("Use of Application");
        txtUseofApplicationSub.setText("All the content, images and product portfolio uploaded on Example Gems application can be used for personal usage; you may share this information for your personal use. Commercial use of any content of this application is strictly prohibited.\n\nYou may write to us at customer@examplegems.example for further inquiries\n");
        Linkify.addLinks(txtUseofApplicationSub, Linkify.EMAIL_ADDRESSES);
        txtConfidentiality.setText("Confidentiality");
        txtConfidentialitySub.setText("At the time of registration, you have to submit your personal and contact details to us. But we ensure you that it would remain confidential.\nExample Gems reserves the copyright for this name, please do not use this for any commercial use.\nExample Gems reserves the right to make changes to these Terms and Conditions at any time without prior notice or appeal.\n\nFor Further inquiries you may write to us at support@examplegems.example\n");
        Linkify.addLinks(txtConfidentialitySub, Linkify.EMAIL_ADDRESSES);
        txtContactUs.setText("Contact Us at:");
        txtContactUsSub.setText("Unit 100, Example Trade Centre, Example Street, Example City 000 000, India\n\n+91 00 0000 0000 / +91 00 0000 0001\ncontact@examplegems.example\n");
        // ALL links the phone numbers and web addresses in the contact block as well, not only the
        // e-mail address as in the sections above.
        Linkify.addLinks(txtContactUsSub, Linkify.ALL);
        return rootView;
    }


}
