/*
 * A button that toggles whether a bound feed item is stored as a favorite. A click flips the
 * selected state at once, stops any earlier request and starts an add or remove call. The outcome
 * arrives later as a FavoriteEvent on the main thread through the event bus, which is registered
 * only while the view is attached. Only a successful event whose timestamp equals the bound feed's
 * newsId writes feed.stored and resyncs the selection from it. getRpage and getCe supply the
 * LoginParamProvider values from the current view page info.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.newslib.rx.SafeObserver;

import venus.FeedEntity;

public class FavoriteButton extends AppCompatImageView implements LoginParamProvider {

  FeedEntity feed;
  /**
   * Handle on the latest add or remove request, kept so that a quick second tap can dispose of the
   * first before starting another.
   */
  SafeObserver<?> requestDisposable;

  public FavoriteButton(Context context) {
    this(context, null);
  }

  public FavoriteButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FavoriteButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setImageResource(R.drawable.news_base_player_favorite_selector);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBusHolder.register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBusHolder.unregister(this);
  }

  @NeedLogin(value = 2, rseat = "collect")
  @Override
  public boolean performClick() {
    // Without a bound feed, a click gets only the base handling.
    if (feed == null) {
      return super.performClick();
    }
    if (!NetworkUtils.isConnected()) {
      TextToast.makeText(App.get(), R.string.circle_network_connect_failed, Toast.LENGTH_SHORT).show();
      return super.performClick();
    }

    // The selection flips before the server answers. A later successful event resets it from
    // feed.stored, while a failed event leaves it as flipped.
    boolean newState = !isSelected();
    setSelected(newState);
    // Disposing of the earlier observer means only the newest toggle's result is observed; for
    // example, add then remove in quick succession drops the add if it is still running.
    if (requestDisposable != null && !requestDisposable.isDisposed()) {
      requestDisposable.dispose();
    }
    if (newState) {
      requestDisposable = FavoriteApi2.addFavorite(feed.newsId);
    }else {
      requestDisposable = FavoriteApi2.removeFavorite(feed.newsId);
    }
    return super.performClick();
  }

  public void bindFeed(FeedEntity feed) {
    this.feed = feed;
    // Binding re-enables the button and shows the feed's stored flag; a null feed shows as
    // unselected.
    setEnabled(true);
    updateSelectedState();
  }

  private void updateSelectedState() {
    setSelected(feed != null && feed.stored);
  }

  /**
   * 收藏/取消收藏结果回调
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFavoriteEvent(FavoriteEvent event) {
    // Every event re-enables the button, even one whose timestamp matches no bound feed.
    setEnabled(true);
    if (event.favorite) {
      if (event.success && event.data != null && event.data.result) {
        // The event's timestamp is compared with the bound newsId; when they differ, the stored
        // flag, the selection and the toast are left alone.
        if (feed != null && feed.newsId == event.timestamp) {
          feed.stored = true;
          updateSelectedState();
          TextToast.showShortToast(App.get(), App.get().getString(R.string.public_collect_success));
        }
      } else {
        // A failed add shows this toast whichever feed it concerns, while a failed remove shows
        // nothing.
        TextToast.showShortToast(getContext(), "收藏失败");
      }
    } else {
      if (event.success && event.data != null && event.data.result) {
        if (feed != null && feed.newsId == event.timestamp) {
          feed.stored = false;
          updateSelectedState();
          TextToast.showShortToast(App.get(), App.get().getString(R.string.public_collect_cancel));
        }
      }
    }
  }

  @Override
  public String getRpage() {
    return PingbackConfig2.getViewPageInfo().getRpage(this);
  }

  @Override
  public String getCe() {
    return PingbackConfig2.getViewPageInfo().getCe(this);
  }
}
