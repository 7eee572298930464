/*
 * Builds a popup list from queued PopupItems and places it over or under an anchor view. The
 * constructor inflates the layout, finds both arrows and the tracks container, and installs an
 * overshooting interpolator. Each show() runs BasePopup.prepare, rebuilds the item views, measures
 * the popup, centres it horizontally on screen and places it above the anchor when there is room,
 * otherwise below. It then points an arrow at the anchor, picks a window animation, shows the
 * window and animates the tracks.
 */
package horoscope.l4.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import horoscope.l4.R;

import java.util.ArrayList;

/**
 * Lists PopupItems inside R.id.tracks, with an arrow pointing at the anchor. Animation style 1, 2
 * or 3 fixes a left, right or centre animation; 4 chooses by the anchor's x.
 */
public class SharePopup extends BasePopup {
    private final ImageView arrowUp;
    private final ImageView arrowDown;
    private final LayoutInflater inflater;
    private final Context context;
    private final View popupView;
    private final Animation showAnimation;
    /**
     * Items accumulate and are never removed, so each show builds a view for every item added so
     * far.
     */
    private final ArrayList<PopupItem> items = new ArrayList<PopupItem>();
    /**
     * Values other than 1 to 4 match no case in chooseAnimation and leave the window's animation
     * style unchanged.
     */
    private int animStyle;
    /**
     * When true, show plays showAnimation on the tracks in addition to the window animation.
     */
    private boolean animate;
    private ViewGroup tracks;
    
    public SharePopup(View anchor) {
        super(anchor);
        
        this.context = anchor.getContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout params are not applied here; show sets
        // them before measuring.
        this.popupView = (ViewGroup) inflater.inflate(R.layout.quickaction, null);

        this.arrowDown = (ImageView) popupView.findViewById(R.id.arrow_down);
        this.arrowUp = (ImageView) popupView.findViewById(R.id.arrow_up);
        
        // This must run before show, because prepare throws IllegalStateException when no content
        // view is set.
        setContentView(popupView);
        
        showAnimation = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.rail);
        
        // The curve runs from -0.01 at t=0 to a peak of 1.2 near t=0.71 and ends at 0.9975 at t=1,
        // so the animation passes its end value and settles back.
        showAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // parabola that overshoots past the end value before settling
                float shifted = t * 1.55f - 1.1f;
                return 1.2f - shifted * shifted;
            }
            
        });
        
        this.tracks = (ViewGroup) popupView.findViewById(R.id.tracks);
        // Style 4 chooses the animation from the anchor's horizontal position on screen.
        this.animStyle = 4;
        this.animate = true;
    }
    
    /**
     * Create the view of one action item
     *
     * @param title   Action item title
     * @param drawable    Action item icon
     * @param listener    Action item click listener
     */
    private View createItemView(String title, Drawable drawable, android.view.View.OnClickListener listener) {
        // A null drawable or title hides that widget with GONE, so it takes no space. A null
        // listener leaves the row without a click handler.
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.action_item, null);

        ImageView img = (ImageView) container.findViewById(R.id.icon);
        TextView text = (TextView) container.findViewById(R.id.title);

        if (drawable != null) {
            img.setImageDrawable(drawable);
        } else {
            img.setVisibility (View.GONE);
        }
        
        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }
        
        if (listener != null) {
        	container.setOnClickListener(listener);
        }
        
        return container;
    }
    
    /**
     * Show arrow
     * 
     */
    private void updateArrow(int whichArrow, int requestedX) {
        // Any id other than R.id.arrow_up selects the down arrow.
        View showArrow = (whichArrow == R.id.arrow_up) ? arrowUp : arrowDown;
        View hideArrow = (whichArrow == R.id.arrow_up) ? arrowDown : arrowUp;

        // The up arrow's width is used for both arrows. It is only non-zero after show has
        // measured popupView, which show does before calling this method.
        final int arrowWidth = arrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);
        
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
        
        // Centres the arrow on requestedX; with requestedX 200 and an arrow 30 wide, the left
        // margin is 185.
        param.leftMargin = requestedX - arrowWidth / 2;
        
        // INVISIBLE keeps the hidden arrow's space in the layout, unlike GONE.
        hideArrow.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Choose animation
     * 
     */
    private void chooseAnimation(int screenWidth, int requestedX, boolean onTop) {
    	
        int arrowWidth = arrowUp.getMeasuredWidth();
        // Unlike updateArrow, requestedX here is a screen coordinate, so xPos is the arrow's left
        // edge on screen.
        int xPos = requestedX - arrowWidth / 2;
        
        switch (animStyle) {
            case 1:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;
                
            case 2:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;
                
            case 3:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;
                
            case 4:
                // With a screen width of 480 the thresholds are 120 and 360: an xPos of 100 gets
                // the left animation, 200 gets centre, and 360 gets right because the middle test
                // is strict.
                if (xPos <= screenWidth / 4) {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (xPos > screenWidth / 4 && xPos  < screenWidth / 4 * 3) {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }
                
                break;
        }
    }

    /**
     * Add the views of all action items
     * 
     */
    private void addItems() {
    	// Inserting from index 1 keeps tracks' existing first child ahead of the items, in added
    	// order. tracks must already hold at least one child; the views of an earlier show go first.
    	tracks.removeViews(1, tracks.getChildCount() - 1);
    	int pos = 1;
    	for (int i = 0; i < items.size(); i++) {
    		View view = createItemView(items.get(i).getTitle(), items.get(i).getIcon(), items.get(i).getListener());
    		// Each row is made focusable and clickable even when its item has no listener.
    		view.setFocusable(true);
    		view.setClickable(true);
    		tracks.addView(view, pos++);
    	}
    }
    
    /**
     * Takes effect at the next show.
     */
    public void setAnimStyle(int animStyle) {
    	this.animStyle = animStyle;
    }
    
    /**
     * Add action item
     *
     */
    public void addItem(PopupItem item) {
    	// Duplicates are kept and each produces its own row; the row appears from the next show
    	// onward.
    	this.items.add(item);
    }
    
    /**
     * Show window
     * 
     */
    public void show () {        
    	// prepare throws if no content view is set, runs onPrepare, then sets background,
    	// wrap-content size, focus and outside touch before any positioning.
    	prepare();
         
    	int xPos, yPos;
        
    	int[] location = new int[2];
        
    	anchor.getLocationOnScreen(location);
        
    	// The anchor's bounds in screen coordinates, used for both vertical placement and the
    	// arrow position.
    	Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
    			+ anchor.getHeight());
        
    	// Item views must be added before measuring, so the measured size includes them.
    	addItems();
    	
    	popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
    	// These sizes are valid only after the measure call above, and updateArrow depends on the
    	// same pass.
    	int rootWidth = popupView.getMeasuredWidth();
    	int rootHeight = popupView.getMeasuredHeight();
        
    	int  screenWidth = windowManager.getDefaultDisplay().getWidth();
    	
    	// X coord of popup (top left), centered horizontally on screen
    	xPos = (screenWidth - rootWidth) / 2;     
    	
    	// The default places the popup's bottom edge at the anchor's top.
    	yPos	= anchorRect.top - rootHeight;
        
    	boolean onTop	= true;
        
    	// display on bottom
    	if (rootHeight > anchorRect.top) {                                                
    		// With the anchor's top at 100 and the popup 150 tall, the popup does not fit above,
    		// so its top goes to the anchor's bottom.
    		yPos 		= anchorRect.bottom;
    		onTop		= false;
    	}

    	// Above the anchor the down arrow points at it; below, the up arrow does. The arrow's x is
    	// relative to the popup.
    	updateArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), anchorRect.centerX() - xPos);    

    	// Gets the anchor centre in screen coordinates, not relative to the popup as updateArrow
    	// does.
    	chooseAnimation(screenWidth, anchorRect.centerX(), onTop);
        
    	// With NO_GRAVITY, xPos and yPos place the popup's top-left corner at those screen
    	// coordinates.
    	window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
        
    	if (animate) {
    		tracks.startAnimation(showAnimation);
    	}
    }

}
