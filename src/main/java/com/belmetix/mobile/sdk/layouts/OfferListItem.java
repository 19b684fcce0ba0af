/*
 * List row view that shows one offer as an image, header and body text, and a check box. setOffer
 * drives it: it looks up the child views by resource name through ResourceLoader, starts a
 * DrawableLoadTask for the image, fills in both texts and clears the check. Results arrive through
 * the DrawableLoadListener callbacks, of which only onDrawableLoaded acts, and only on a non-null
 * drawable. The check accessors read and write the check box field directly, so setOffer must have
 * run with a non-null offer before they are called.
 */
package com.belmetix.mobile.sdk.layouts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.support.DrawableLoadTask;
import com.belmetix.mobile.support.DrawableLoadListener;
import com.belmetix.mobile.support.ResourceLoader;
import com.belmetix.mobile.sdk.BelmetixSdk;

import java.net.MalformedURLException;
import java.net.URL;

public class OfferListItem extends RelativeLayout implements DrawableLoadListener {

	private Offer offer;
	private ImageView offerImage;
	private TextView headerText;
	private CheckBox offerCheckBox;
	private TextView bodyText;
	
	public OfferListItem(Context context) {
		super(context);
	}

	public OfferListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void loadImage() {
		// The image URL is the SDK's ads URL with the offer's image path appended by plain string
		// concatenation; if that string is not a valid URL, the error is logged and the row keeps
		// its current image.
		String url = BelmetixSdk.getInstance().getAdsUrl() + this.offer.getImagePath();
		try {
            new DrawableLoadTask(this).execute(new URL(url));
        }
		catch (MalformedURLException e) {
        	Log.e("Belmetix SDK","Error loading offer image",e);
        }
		
	}

	private void bindViews() {
		ResourceLoader loader = ResourceLoader.requireInstance();
		offerImage = (ImageView)findViewById(loader.getViewId("list_offer_image", getContext()));
		headerText = (TextView)findViewById(loader.getViewId("list_header_text", getContext()));
		offerCheckBox = (CheckBox)findViewById(loader.getViewId("list_offer_checkbox", getContext()));
		bodyText = (TextView)findViewById(loader.getViewId("list_body_text", getContext()));
	}
	
	public void toggleChecked() {
		this.offerCheckBox.setChecked(! isChecked());
	}

	@Override
	public void onDrawableLoaded(Drawable loadedDrawable) {
		if (loadedDrawable != null) {
			offerImage.setImageDrawable(loadedDrawable);
		}
	}

	@Override
	public void onDrawableLoadCancelled() {
	}

	@Override
	public void onDrawableLoadStarted() {
	}

	public void setOffer(Offer newOffer) {
		this.offer = newOffer;
		
		// A null offer is still stored, but the views are then left untouched.
		if (newOffer != null) {
			bindViews();			
			loadImage();
			headerText.setText(this.offer.getHeaderText());
			bodyText.setText(this.offer.getBodyText());
			offerCheckBox.setChecked(false);
		}
	}

	public void setChecked(boolean isChecked) {
		this.offerCheckBox.setChecked(isChecked);		
	}

	public boolean isChecked() {
		return this.offerCheckBox.isChecked();
	}
}
