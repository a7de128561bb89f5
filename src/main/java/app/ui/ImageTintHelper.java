/*
 * Applies image sources and tints to a wrapped ImageView. loadFromAttributes reads the view's
 * styled attributes once. If the view has no drawable, it sets one from them, and it passes the
 * tint list and mode to the view itself. Later tint changes from setImageTintList and
 * setImageTintMode are stored in the shared imageTint record and reapplied through applyImageTint,
 * which setImageResource also calls after swapping the drawable. On API 21 applyImageTint prefers
 * the view's own tint, copied into the reusable tempImageTint, over imageTint.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

public class ImageTintHelper {

    public final ImageView imageView;
    /**
     * Tint set through setImageTintList or setImageTintMode; it stays null until one of them runs,
     * and while it is null applyImageTint applies no stored tint.
     */
    public TintInfo imageTint;
    /**
     * Scratch record reused by applyImageTint on API 21 so no new TintInfo is made per call; its
     * contents are reset on each use.
     */
    public TintInfo tempImageTint;

    public ImageTintHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    public void loadFromAttributes(AttributeSet attrs,int defStyleAttr){
        Context context=imageView.getContext();
        int[] styleable=androidx.appcompat.R.styleable.AppCompatImageView;
        // Attributes come from the AppCompatImageView styleable, with layout values first and then
        // defStyleAttr; no default style resource is passed.
        TintTypedArray attributes=TintTypedArray.obtainStyledAttributes(context,attrs,styleable,defStyleAttr,0);
        // Records where each attribute value came from so view inspection tools can show it; it
        // does not change the view.
        ViewCompat.saveAttributeDataForStyleable(imageView,imageView.getContext(),styleable,attrs,attributes.getWrappedTypeArray(),defStyleAttr,0);
        try{
            Drawable imageDrawable=imageView.getDrawable();
            int imageResourceId;
            // A drawable from the attributes is loaded only when the view has none yet; index 1
            // uses -1 as its no-resource marker, and a null load result leaves the view untouched.
            if(imageDrawable==null && (imageResourceId=attributes.getResourceId(1,-1))!=-1 && (imageDrawable=AppCompatResources.getDrawable(imageView.getContext(), imageResourceId))!=null){
                imageView.setImageDrawable(imageDrawable);
            }
            // Covers both a drawable the view already had and one just loaded from the attributes.
            if(imageDrawable!=null){
                DrawableUtils.fixDrawable(imageDrawable);
            }
            if(attributes.hasValue(2)){
                ColorStateList imageTintList=attributes.getColorStateList(2);
                int SDKInt= Build.VERSION.SDK_INT;
                imageView.setImageTintList(imageTintList);
                if(SDKInt==21){
                    // API 21 only: refresh the drawable state and set the drawable again
                    Drawable imageDrawableTemp=imageView.getDrawable();
                    if(imageDrawableTemp!=null && imageView.getImageTintList()!=null){
                        if(imageDrawableTemp.isStateful()){
                            imageDrawableTemp.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(imageDrawableTemp);
                    }
                }
            }
            if(attributes.hasValue(3)){
                PorterDuff.Mode imageTintMode=DrawableUtils.parseTintMode(attributes.getInt(3,-1),null);
                int SDKInt=Build.VERSION.SDK_INT;
                imageView.setImageTintMode(imageTintMode);
                if(SDKInt==21){
                    // API 21 only: refresh the drawable state and set the drawable again
                    Drawable imageDrawableTemp=imageView.getDrawable();
                    if(imageDrawableTemp!=null && imageView.getImageTintList()!=null){
                        if(imageDrawableTemp.isStateful()){
                            imageDrawableTemp.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(imageDrawableTemp);
                    }
                }
            }
        }
        //finally recycle attributes
        finally{
            // Recycling in finally returns the typed array even if a tint call or drawable load
            // throws; attributes must not be read after this.
            attributes.getWrappedTypeArray().recycle();
        }
    }

    public void setImageResource(int resourceId) {
        // Resource id 0 clears the image instead of loading; a failed load also ends with a null
        // drawable being set.
        if (resourceId != 0) {
            Drawable imageDrawable = AppCompatResources.getDrawable(imageView.getContext(), resourceId);

            if (imageDrawable != null) {
                DrawableUtils.fixDrawable(imageDrawable);
            }

            imageView.setImageDrawable(imageDrawable);
        } else {
            imageView.setImageDrawable(null);
        }
        // Reapplies the stored tint to the new drawable, since a freshly loaded drawable carries
        // none.
        applyImageTint();
    }

    public void applyImageTint() {
        Drawable imageDrawable = imageView.getDrawable();
        if (imageDrawable != null) {
            DrawableUtils.fixDrawable(imageDrawable);
        }

        if (imageDrawable != null) {
            // on API 21 the view's own tint list and mode are applied first
            int SDKInt=Build.VERSION.SDK_INT;
            boolean hasAppliedTint = false;
            // True only when running on API 21.
            boolean isBugLevel21 = SDKInt <= 21 && SDKInt == 21;
            if (isBugLevel21) {
                if (tempImageTint == null) {
                    tempImageTint = new TintInfo();
                }
                TintInfo temp = tempImageTint;
                // Cleared first so a tint list or mode from an earlier call does not linger when
                // the view no longer reports it.
                temp.mTintList = null;
                temp.mHasTintList = false;
                temp.mTintMode = null;
                temp.mHasTintMode = false;
                ColorStateList imageTintList = imageView.getImageTintList();
                if (imageTintList != null) {
                    temp.mHasTintList = true;
                    temp.mTintList = imageTintList;
                }
                PorterDuff.Mode imageTintMode = imageView.getImageTintMode();
                if (imageTintMode != null) {
                    temp.mHasTintMode = true;
                    temp.mTintMode = imageTintMode;
                }
                // Example: on API 21 with only a tint mode set on the view, temp has mHasTintMode
                // true, the drawable is tinted from it and imageTint is skipped.
                if (temp.mHasTintList || temp.mHasTintMode) {
                    DrawableTintHelper.tintDrawable(imageDrawable, temp, imageView.getDrawableState());
                    hasAppliedTint = true;
                }
            }
            // Reached on every level other than 21, and on 21 when the view reports neither a tint
            // list nor a mode.
            if (!hasAppliedTint) {
                if (imageTint != null) {
                    DrawableTintHelper.tintDrawable(imageDrawable, imageTint, imageView.getDrawableState());
                }
            }
        }
    }

    public void setImageTintList(ColorStateList tint) {
        if (imageTint == null) {
            imageTint = new TintInfo();
        }
        TintInfo temp = imageTint;
        temp.mTintList = tint;
        // The flag is set even for a null list, marking the value as given explicitly.
        temp.mHasTintList = true;
        applyImageTint();
    }

    public void setImageTintMode(PorterDuff.Mode tintMode) {
        if (imageTint == null) {
            imageTint = new TintInfo();
        }
        TintInfo temp = imageTint;
        temp.mTintMode = tintMode;
        temp.mHasTintMode = true;
        applyImageTint();
    }
}
