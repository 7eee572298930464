package horoscope.l4.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow shown from an anchor view. A content view must be set before prepare, which
 * throws otherwise.
 */
public class BasePopup {
    
    protected final View anchor;
    protected final PopupWindow window;
    protected final WindowManager windowManager;
    private View contentView;
    private Drawable background = null;

    /**
     * Constructor.
     *
     * @param anchor the view that the PopupWindow will be displaying 'from'
     */
    public BasePopup(View anchor) {
        this.anchor = anchor;
        this.window = new PopupWindow(anchor.getContext());
        
        // Outside touches dismiss the popup and are consumed. ACTION_OUTSIDE arrives only because
        // prepare makes the window outside-touchable.
        this.window.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    BasePopup.this.window.dismiss();
                    return true;
                }
                return false;
            }
        });
        
        this.windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Runs inside this constructor, before any subclass field is assigned, so overrides must
        // not rely on them.
        onInit();
    }

    /**
     * Override this to do init time stuff. 
     * <p>Do your content set up in {@link #setContentView(View)}<br /> 
     * and all show time work in {@link #onPrepare()}</p>
     */
    protected void onInit() {}

    /**
     * Sets the content view.
     *
     * @param root the root view to be displayed inside the popup.
     */
    public void setContentView(View root) {
        this.contentView = root;
        window.setContentView(contentView);
    }

    /**
     * For each show; setup details. You don't need to override this.
     */
    protected void onPrepare() {}

    /**
     * Calls {@link #onPrepare()} and configures the window before it is shown.
     */
    protected void prepare() {

        if (contentView == null) {
            throw new IllegalStateException ("setContentView was not called with a view to display.");
        }

        onPrepare();

        // without a custom background the popup gets an empty BitmapDrawable
        if (background == null) {
        	// PopupWindow needs a non-null background before outside touches and the back key
        	// dismiss it.
        	window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            window.setBackgroundDrawable(background);
        }
        
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        
        window.setContentView(contentView);
    }

    /**
     * Dismisses the popup window.
     */
    public void dismiss() {
        window.dismiss();
    }
}
