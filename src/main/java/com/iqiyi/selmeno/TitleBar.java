/*
 * Builds a title bar from the phone_title_bar layout, with a logo, title, content frame, divider
 * and a row of menu item views, configured from Titlebar XML attributes or setters. Menus are
 * inflated into a PopupMenu whose Menu stores the items; inflateMenu turns each item into an
 * ImageView if it has an icon, else a TextView, adds it to menuContainer with the item id as view
 * id, and fixes spacing. Menu clicks pass through onClick, ViewClickAspect and
 * MenuItemClickClosure to dispatchMenuItemClick, which maps a view's position in menuContainer to
 * the item at that index, so the two must stay in step.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
	
	protected RelativeLayout titleBar;
  protected ImageView logo;
  protected TextView title;
	private FrameLayout contentFrame;
	protected LinearLayout menuContainer;
	private View divider;
	
	/**
	 * Anchored to menuContainer; its Menu holds the items that the views in menuContainer mirror
	 * by index.
	 */
	protected PopupMenu popupMenu;
	private MenuItem.OnMenuItemClickListener menuItemClickListener;

	/**
	 * Pixel size from the menuItemTextSize attribute; -1 means unset, and inflateMenu then keeps
	 * its 15dip default.
	 */
	private int menuItemTextSize = -1;
	protected int menuItemTextColor = Color.parseColor("#d0d0d0");
	/**
	 * Typeface style passed to setTypeface; -1 means unset.
	 */
	private int menuItemTextStyle = -1; 
	/**
	 * Right margin for image items other than the last visible one; field initializers run after
	 * the RelativeLayout constructor, so dpToPx can reach the context.
	 */
	private int menuSpace = dpToPx(6);

	/**
	 * Set when the tb_logo attribute supplies a drawable.
	 */
	protected boolean customLogo = false;

  public TitleBar(Context context) {
    super(context);
    initView(context, null);
  }

  public TitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context, attrs);
  }

  protected void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(org.velreren.widget.R.layout.phone_title_bar, this, true);
		titleBar = (RelativeLayout) findViewById(org.velreren.widget.R.id.phone_title_bar);
		logo = (ImageView) findViewById(org.velreren.widget.R.id.phone_title_logo);
		title = (TextView) findViewById(org.velreren.widget.R.id.phone_title_text);
		contentFrame = (FrameLayout) findViewById(org.velreren.widget.R.id.phone_title_content_view);
		menuContainer = (LinearLayout) findViewById(org.velreren.widget.R.id.phone_title_menu_container);
		divider = findViewById(org.velreren.widget.R.id.phone_title_divider);

		// Created before the attrs check, so inflateMenu and dispatchMenuItemClick find it even
		// when no attributes are given.
		popupMenu = new PopupMenu(context, menuContainer);
    // Without attributes, no logo click handler is installed and no menu is inflated.
    if (attrs == null) {
			return;
    }

		TypedArray a = context.obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.Titlebar);

		if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_tb_logo)) {
			customLogo = true;
			Drawable logoIcon = a.getDrawable(org.velreren.widget.R.styleable.Titlebar_tb_logo);
			logo.setImageDrawable(logoIcon);
		}

		// Home-as-up is on unless the homeAsUp attribute says false.
		boolean enableHomeAsUp = true;
		if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_homeAsUp)) {
			enableHomeAsUp = a.getBoolean(org.velreren.widget.R.styleable.Titlebar_homeAsUp, enableHomeAsUp);
		}

		setHomeAsUp(enableHomeAsUp);

		boolean showTitle = true;
		if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_showTitle)) {
			showTitle = a.getBoolean(org.velreren.widget.R.styleable.Titlebar_showTitle, showTitle);
  	}

		title.setVisibility(showTitle ? View.VISIBLE : View.GONE);

		if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_tb_title)) {
			CharSequence titleText = a.getText(org.velreren.widget.R.styleable.Titlebar_tb_title);
			title.setText(titleText);
		}

    if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_titleTextColor)) {
			int color = a.getColor(org.velreren.widget.R.styleable.Titlebar_titleTextColor, Color.parseColor("#ffffff"));
			title.setTextColor(color);
		}

    if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_titleTextSize)) {
			int textSize = a.getDimensionPixelSize(org.velreren.widget.R.styleable.Titlebar_titleTextSize, dpToPx(18));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

    if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_dividerColor)) {
			int color = a.getColor(org.velreren.widget.R.styleable.Titlebar_dividerColor, Color.parseColor("#e7e7e7"));
			divider.setBackgroundDrawable(new ColorDrawable(color));
		}

    if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_menuItemTextSize)) {
			// Read as pixels and later applied with COMPLEX_UNIT_PX; the -1 default keeps the
			// unset marker.
			menuItemTextSize = a.getDimensionPixelSize(org.velreren.widget.R.styleable.Titlebar_menuItemTextSize, -1);
		}

    if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_menuItemTextColor)) {
			menuItemTextColor = a.getColor(org.velreren.widget.R.styleable.Titlebar_menuItemTextColor, Color.parseColor("#d0d0d0"));
		}

    if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_menuItemTextStyle)) {
			menuItemTextStyle = a.getInt(org.velreren.widget.R.styleable.Titlebar_menuItemTextStyle, -1);
    }

    if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_menuSpace)) {
			menuSpace = a.getDimensionPixelSize(org.velreren.widget.R.styleable.Titlebar_menuSpace, dpToPx(6));
		}

		// Inflated last, so the menu text size, color, style and spacing read above already apply
		// to its views.
		if (a.hasValue(org.velreren.widget.R.styleable.Titlebar_tb_menu)) {
			int menuId = a.getResourceId(org.velreren.widget.R.styleable.Titlebar_tb_menu, 0);
			inflateMenu(menuId);
		}

    // Returns the TypedArray for reuse; it must not be read after this.
    a.recycle();
  }

  public void setHomeAsUp(boolean enable) {
    // Passing false installs nothing and leaves any listener already on the logo in place.
    if (enable) {
			logo.setOnClickListener(new HomeAsUpListener(this));
		}
  }

	/**
	 * Hides the logo and adds the view to the content frame; earlier views stay, so repeated calls
	 * stack them.
	 */
	public void setContentView(View view) {
		logo.setVisibility(View.GONE);
		contentFrame.setVisibility(View.VISIBLE);
		contentFrame.addView(view);
	}

	public void addContentView(View view, FrameLayout.LayoutParams params) {
		logo.setVisibility(View.GONE);
		contentFrame.setVisibility(View.VISIBLE);
		contentFrame.addView(view, params);
	}

  public void setTitle(CharSequence titleText) {
    title.setText(titleText);
  }

  public void setTitle(@StringRes int titleResId) {
    title.setText(titleResId);
  }

  public TextView getTitleView() {
    return title;
  }

  public ImageView getLogoView() {
    return logo;
  }

  public void setLogo(Drawable icon) {
    logo.setImageDrawable(icon);
  }

  public void setOnLogoClickListener(View.OnClickListener l) {
    logo.setOnClickListener(l);
  }

  public void setOnTitleClickListener(View.OnClickListener l) {
    title.setOnClickListener(l);
  }

  public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

  public void inflateMenu(@MenuRes int menuRes) {
    Menu menu = popupMenu.getMenu();
    popupMenu.getMenuInflater().inflate(menuRes, menu);

    // Walks every item in the popup menu, building one view per item in menu order.
    int count = menu.size();
    for (int i = 0; i < count; i++) {
      MenuItem menuItem = menu.getItem(i);
			View menuView;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 0;
			params.topMargin = 0;
			params.leftMargin = 0;
			// Icon items become 32dp square images with 6dp on each side and carry their index as
			// a tag.
			if (menuItem.getIcon() != null) {
				menuView = new ImageView(getContext());
				((ImageView) menuView).setImageDrawable(menuItem.getIcon());
         ((ImageView) menuView).setScaleType(ImageView.ScaleType.FIT_XY);
				params.width = params.height = dpToPx(32);
				params.rightMargin = dpToPx(6);
				params.leftMargin = dpToPx(6);
				menuView.setTag(Integer.valueOf(i));
			} else {
				// Text items start at 15dip, switch to menuItemTextSize in pixels when it is set,
				// take menuItemTextStyle when it is non-negative, and get a 12dp right margin.
				menuView = new TextView(getContext());
				((TextView) menuView).setText(menuItem.getTitle());
				((TextView) menuView).setTextColor(menuItemTextColor);
				((TextView) menuView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

				// menuItemTextSize is a pixel value.
				if (menuItemTextSize > 0) {
					((TextView) menuView).setTextSize(TypedValue.COMPLEX_UNIT_PX, menuItemTextSize);
				}
        if (menuItemTextStyle >= 0) {
					TextView tv = (TextView) menuView;
					tv.setTypeface(tv.getTypeface(), menuItemTextStyle);
        }
				params.rightMargin = dpToPx(12);
			}

			// The item id becomes the view id, which lets the setMenuItem methods find the view
			// with findViewById.
			menuView.setId(menuItem.getItemId());
			// Every menu view shares this TitleBar as listener; onClick tells them apart by
			// position.
			menuView.setOnClickListener(this);
			params.weight = 1;
			menuContainer.addView(menuView, params);
			// Hidden items still get a view, which keeps container positions aligned with menu
			// indices.
			menuView.setVisibility(menuItem.isVisible() ? View.VISIBLE : View.GONE);
		}

		// Recomputes right margins now that every item's visibility is set.
		updateMenuMargins();
  }

	/**
	 * Walks from the last child back, skipping views that are not VISIBLE, so the first one seen
	 * is the last visible item: it gets 12dp if text or 6dp if an image, while earlier images get
	 * menuSpace and earlier texts 12dp. Example with menuSpace 10dp and visible [image, image,
	 * text]: text 12dp, both images 10dp.
	 */
	private void updateMenuMargins() {
		boolean firstMenuItem = true;
    int count = menuContainer.getChildCount();
    for (int i = count - 1; i >= 0; i--) {
			View child = menuContainer.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
      }
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
			if (firstMenuItem) {
				firstMenuItem = false;
				params.rightMargin = child instanceof TextView ? dpToPx(12) : dpToPx(6);
			} else {
        params.rightMargin = child instanceof TextView ? dpToPx(12) : menuSpace;
			}
		}
	}

  public void setMenuItemVisibility(@IdRes int menuItemId, boolean visible) {
    View menuItemView = menuContainer.findViewById(menuItemId);
    if (menuItemView != null) {
			menuItemView.setVisibility(visible ? View.VISIBLE : View.GONE);
			// Margins depend on which item is last visible, so they are recomputed after each
			// change.
			updateMenuMargins();
		}
	}

	public void setTitleVisibility(boolean visible) {
		if (title != null) {
			title.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

  public void setLogoVisibility(boolean visible) {
		if (logo != null) {
			logo.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setMenuItemTextStyle(@IdRes int menuItemId, int style) {
    // Negative styles are ignored, matching the -1 unset marker.
    if (style < 0) {
			return;
    }

    View target = menuContainer.findViewById(menuItemId);
    if (target == null) {
      return;
    }
    if (!(target instanceof TextView)) {
      return;
    }
    TextView tv = (TextView) target;
    tv.setTypeface(tv.getTypeface(), style);
  }

	public void setMenuItemTextColor(@IdRes int menuItemId, @ColorInt int color) {
		View target = menuContainer.findViewById(menuItemId);
    if (target == null) {
      return;
    }
    if (!(target instanceof TextView)) {
      return;
    }
    TextView tv = (TextView) target;
    tv.setTextColor(color);
  }

	public void setMenuItemTextRes(@IdRes int menuItemId, @StringRes int resId) {
		View target = menuContainer.findViewById(menuItemId);
		if (target == null) {
			return;
    }
    if (!(target instanceof TextView)) {
      return;
    }
    TextView tv = (TextView) target;
    tv.setText(resId);
  }

  public void setMenuItemImageRes(@IdRes int menuItemId, @DrawableRes int resId) {
		View target = menuContainer.findViewById(menuItemId);
    if (target instanceof ImageView) {
			((ImageView) target).setImageResource(resId);
    }
  }

	public void setMenuItemImageDrawable(@IdRes int menuItemId, Drawable drawable) {
    if (drawable == null) {
			return;
    }
    View target = menuContainer.findViewById(menuItemId);
    if (!(target instanceof ImageView)) {
      return;
    }
    ((ImageView) target).setImageDrawable(drawable);
  }

	public void setMenuItemImageBitmap(@IdRes int menuItemId, Bitmap bitmap) {
    if (bitmap == null) {
      return;
     }
    View target = menuContainer.findViewById(menuItemId);
    if (!(target instanceof ImageView)) {
      return;
    }
    ImageView iv = (ImageView) target;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iv.getLayoutParams();
		// A bitmap switches the item to a 44dp square with no side margins; setLayoutParams
		// applies the change.
		params.width = params.height = dpToPx(44);
		params.leftMargin = params.rightMargin = 0;
		iv.setLayoutParams(params);
		iv.setImageBitmap(bitmap);
	}

	/**
	 * Sets the left margin only on an image item, then zeroes the right margin of the child just
	 * before it in the container.
	 */
	public void setMenuItemLeftMargin(@IdRes int menuItemId, int leftMargin) {
    View target = this.menuContainer.findViewById(menuItemId);
    if (target instanceof ImageView) {
      LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ((ImageView) target).getLayoutParams();
			if (param != null) {
				param.leftMargin = leftMargin;
      }
    }
    int index = this.menuContainer.indexOfChild(target);
    // indexOfChild gives -1 for an unknown id, and index 0 has no predecessor, so both stop here.
    if (index <= 0) {
			return;
    }

    target = this.menuContainer.getChildAt(index - 1);
    if (target == null) {
			return;
    }
    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) target.getLayoutParams();
    if (param == null) {
			return;
		}
		param.rightMargin = 0;
	}
	
	public void setMenuItemText(@IdRes int menuItemId, String text) {
		View target = menuContainer.findViewById(menuItemId);
    if (target == null) {
			return;
    }
    if (!(target instanceof TextView)) {
			return;
    }
    TextView tv = (TextView) target;
		tv.setText(text);
	}
	
	public void setMenuItemTextSize(@IdRes int menuItemId, float fontSize) {
		View target = menuContainer.findViewById(menuItemId);
    if (target == null) {
			return;
    }
    if (!(target instanceof TextView)) {
			return;
    }
    TextView tv = (TextView) target;
    // setTextSize(float) takes scaled pixels (sp).
    tv.setTextSize(fontSize);
  }

  public void setTitlebarBackground(@ColorInt int color) {
		// Colors the inner phone_title_bar layout, not this outer view.
		titleBar.setBackgroundColor(color);
  }

	@Override
  public void onClick(View v) {
    // The click runs through the aspect closure, which calls dispatchMenuItemClick
    JoinPoint pointcutslice = Factory.makeJP(aspectStaticPart, this, this, v);
    ViewClickAspect aspectManager = ViewClickAspect.getInstance();
    Object[] args = new Object[]{this, v, pointcutslice};
    aspectManager.guardDebounceClick(new MenuItemClickClosure(args).linkClosureAndJoinPoint(69648));
  }

  // AOP: menuItemClickListener
  static final void dispatchMenuItemClick(TitleBar self, View v, JoinPoint pointcutslice) {
    try {
			// Linear search for the clicked view's position in menuContainer; that position is
			// then used as the menu item index.
			int index = -1;
			int count = self.menuContainer.getChildCount();
      for (int i = 0; i < count; i++) {
        View child = self.menuContainer.getChildAt(i);
        if (child == v) {
					index = i;
					break;
        }
      }
			
			// A view not in the container ends here; the finally block still reports the click.
			if (index < 0) {
				return;
      }
      Menu menu = self.popupMenu.getMenu();

      if (self.menuItemClickListener != null) {
				self.menuItemClickListener.onMenuItemClick(menu.getItem(index));
      }
    } finally {
      // Runs on every path, including the early return and a listener that throws.
      ViewClickAspect.getInstance().onViewClick(pointcutslice);
    }
  }

  final void finishActivity() {
    // Only a context that is itself an Activity is finished; any other context leaves it running.
    if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
    }
  }

	// Utils
	private int dpToPx(int dp) {
		// Rounds to nearest: density 2.75 and 6dp give 16.5, which becomes 17.
		double px = dp * getContext().getResources().getDisplayMetrics().density;
		return (int) (px + 0.5);
	}

  public LinearLayout getmMenuContainer() {
		return menuContainer;
	}

	/**
	 * Static join point for onClick, built once when the class loads and reused by every click.
	 */
	private static JoinPoint.StaticPart aspectStaticPart = null;
  private static void initJoinPoints() {
    Factory factory = new Factory("Titlebar.java", TitleBar.class);
    aspectStaticPart = factory.makeSJP("method-execution",
			factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.Titlebar", "android.view.View", "v", "", "void"), 589);
  }

  static {
    initJoinPoints();
  }
}
