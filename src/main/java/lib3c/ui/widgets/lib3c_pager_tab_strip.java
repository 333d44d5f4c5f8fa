package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.AppUtils;

/**
 * Row of tab titles over (or under) a ViewPager. A click on a title selects its page, a long
 * click goes to the listener given with setOnLongClickListener, and page changes are passed on to
 * the listener given with setOnPageChangeListener. The selected tab is marked with a line in the
 * usage colour, at the bottom of the strip, or at its top for a bottom strip.
 */
public class lib3c_pager_tab_strip extends LinearLayout implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ViewPager.OnAdapterChangeListener {
	// Scrolling row holding tabContainer
	public final HorizontalScrollView tabsLayout;
	// One TextView per visible page, in page order
	public final LinearLayout tabContainer;
	// Set while the selected tab still has to be scrolled into view after the next layout
	public boolean layoutPending;
	public ViewPager viewPager;
	public ViewPager.OnPageChangeListener pageChangeListener;
	public View.OnLongClickListener tabLongClickListener;
	public boolean bottomStrip;
	public int selectedTab;
	public float selectedOffset;

	public lib3c_pager_tab_strip(Context context) {
		this(context, null);
	}

	public lib3c_pager_tab_strip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabsLayout = new HorizontalScrollView(context);
		tabsLayout.setHorizontalScrollBarEnabled(false);
		tabsLayout.setFillViewport(true);
		tabContainer = new TabRow(context);
		tabContainer.setOrientation(HORIZONTAL);
		tabsLayout.addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A strip shows only once it follows a pager, so an unused one takes no space.
		setVisibility(GONE);
	}

	public void setViewPager(ViewPager pager) {
		// The old pager's listeners are removed so it no longer drives this strip.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
			viewPager.removeOnAdapterChangeListener(this);
		}
		viewPager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(this);
			pager.addOnAdapterChangeListener(this);
		}
		// A strip without a pager hides again.
		setVisibility(pager != null ? VISIBLE : GONE);
		updateTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * The listener gets the long-clicked tab view, a child of tabContainer.
	 */
	@Override
	public void setOnLongClickListener(@Nullable View.OnLongClickListener listener) {
		// Kept for tabs that updateTabs builds later, and given to the current tabs here. The
		// strip itself does not get this listener.
		tabLongClickListener = listener;
		int count = tabContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			tabContainer.getChildAt(i).setOnLongClickListener(listener);
		}
	}

	public void setBottomStrip(boolean bottom) {
		bottomStrip = bottom;
		tabContainer.invalidate();
	}

	/**
	 * Rebuilds the tab titles from the pager's adapter, after pages were hidden or shown.
	 */
	public void updateTabs() {
		// Old tabs go first, so a pager without an adapter leaves an empty strip.
		tabContainer.removeAllViews();
		PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
		if (adapter == null) return;

		Context context = getContext();
		int padH = dp(12);
		int padV = dp(10);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(context);
			CharSequence title = adapter.getPageTitle(i);
			// Titles are upper-cased. A page without a title still gets an empty tab, so tab
			// positions keep matching pages.
			tab.setText(title != null ? title.toString().toUpperCase() : "");
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(padH, padV, padH, padV);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setFocusable(true);
			tab.setOnClickListener(this);
			if (tabLongClickListener != null)
				tab.setOnLongClickListener(tabLongClickListener);
			// Weight 1 together with the fill viewport makes the tabs share the width when they
			// fit and scroll when they don't.
			tabContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Clamped to the last tab. With no pages it is 0, which dispatchDraw finds out of range,
		// so no line is drawn.
		selectedTab = Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0));
		selectedOffset = 0;
		updateSelection();
		layoutPending = true;
		// Tab positions are known only after layout, so scrolling to the selected tab waits for
		// it.
		tabsLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	private void updateSelection() {
		int count = tabContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View tab = tabContainer.getChildAt(i);
			tab.setSelected(i == selectedTab);
			tab.setAlpha(i == selectedTab ? 1f : 0.6f);
		}
		tabContainer.invalidate();
	}

	private void scrollToTab(int position, float offset) {
		// Positions without a tab are ignored.
		if (position < 0 || position >= tabContainer.getChildCount()) return;
		View tab = tabContainer.getChildAt(position);
		// The left edge moves toward the next tab by the scroll offset. With left 300, width 100
		// and a strip 400 wide, x ends at 150.
		int x = tab.getLeft() + (int) (offset * tab.getWidth());
		// keep the selected tab in the middle of the strip when it can be
		x -= (tabsLayout.getWidth() - tab.getWidth()) / 2;
		// Tabs near the start would give a negative scroll, so 0 is used instead.
		tabsLayout.scrollTo(Math.max(x, 0), 0);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View view) {
		int position = tabContainer.indexOfChild(view);
		if (position >= 0 && viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself on the first layout, so each rebuild scrolls once.
		tabsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (layoutPending) {
			layoutPending = false;
			scrollToTab(selectedTab, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the page on the left of the scroll, and the offset slides the line toward
		// the next page. Tab alphas change only in onPageSelected.
		selectedTab = position;
		selectedOffset = positionOffset;
		scrollToTab(position, positionOffset);
		tabContainer.invalidate();
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		selectedTab = position;
		selectedOffset = 0;
		updateSelection();
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// When scrolling settles, the strip resyncs with the current page, even after a drag that
		// ended on the same page.
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
			selectedTab = viewPager.getCurrentItem();
			selectedOffset = 0;
			updateSelection();
			scrollToTab(selectedTab, 0);
		}
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
		updateTabs();
	}

	/**
	 * Tab row that draws the selection line under (or over) the selected tab.
	 */
	private final class TabRow extends LinearLayout {
		private final Paint paint = new Paint();

		TabRow(Context context) {
			super(context);
			setWillNotDraw(false);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// The line is drawn after the tabs, so it lies on top of them.
			super.dispatchDraw(canvas);
			int count = getChildCount();
			// Nothing is drawn when no tab matches selectedTab.
			if (selectedTab < 0 || selectedTab >= count) return;
			View tab = getChildAt(selectedTab);
			float left = tab.getLeft();
			float right = tab.getRight();
			// The line slides between tabs. Left 0..100 and next 100..250 at offset 0.5 give
			// 50..175.
			if (selectedOffset > 0 && selectedTab + 1 < count) {
				View next = getChildAt(selectedTab + 1);
				left += (next.getLeft() - left) * selectedOffset;
				right += (next.getRight() - right) * selectedOffset;
			}
			int height = dp(3);
			// The usage colour is forced opaque; layout previews use a fixed colour.
			paint.setColor(isInEditMode() ? 0xff33b5e5 : (AppUtils.getUsageColor() | 0xff000000));
			// A bottom strip draws its line along its top edge.
			if (bottomStrip)
				canvas.drawRect(left, 0, right, height, paint);
			else
				canvas.drawRect(left, getHeight() - height, right, getHeight(), paint);
		}
	}
}
