/*
 * Builds a test screen that adds two ProCardView rows to a LinearLayout, drives the second row's
 * progress from a SeekBar, and wires buttons to a delayed progress dialog and a counter. The
 * nested MyView draws a sample line of text centered on its middle line and logs font measurements
 * when it is built. startLoading chains two five second main thread waits: the first shows a
 * ProgressDialogFragment through a per-tap ProgressHelper, and the second dismisses it. Both steps
 * take a path that tolerates state loss when the fragment manager has saved state or the dialog is
 * not resumed. onSaveInstanceState stores the two saved lists under separate keys.
 */
package com.welsavex.texttoimage.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.welsavex.base.BaseActivity;
import com.welsavex.base.DataEntry;
import com.welsavex.base.DataItem;
import com.welsavex.base.DimenUtils;
import com.welsavex.base.LifecycleEvent;
import com.welsavex.base.Logger;
import com.welsavex.base.MainThreadScheduler;
import com.welsavex.base.ProCardView;
import com.welsavex.base.ProgressDialogFragment;
import com.welsavex.base.ProgressHelper;
import com.welsavex.base.SimpleSingleObserver;
import com.welsavex.texttoimage.R;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TestActivity extends BaseActivity {

  /**
   * Written into the saved-state bundle under DATA; the cast there needs this to be an ArrayList
   * or null.
   */
  private List<DataItem> savedItems;
  /**
   * Written under DATA2, with the same ArrayList-or-null requirement from the cast.
   */
  private List<DataEntry> savedEntries;
  /**
   * Holds the helper of the most recently shown dialog; each tap's doOnSuccess overwrites it.
   */
  private ProgressHelper progressHelper;
  /**
   * Incremented by the hs button; not saved in onSaveInstanceState, so a new activity instance
   * starts it at zero.
   */
  private int clickCount;

  /**
   * Has the two-argument constructor that layout inflation calls; measurement is left to View.
   */
  public static class MyView extends View {

    final String sampleText = "江天一色无纤尘";
    private final TextPaint textPaint;

    public MyView(Context context, AttributeSet attrs) {
      super(context, attrs);
      textPaint = new TextPaint();
      textPaint.setColor(Color.WHITE);

      textPaint.setTextSize(DimenUtils.sp2px(24));
      // Line height is descent minus ascent, and ascent is negative, so ascent -20 with descent 5
      // gives 25 px; the value is only logged.
      float lineHeight = textPaint.descent() - textPaint.ascent();

      Rect rect = new Rect();
      // These are the tight bounds of the glyphs, which can be shorter than the line height logged
      // below.
      textPaint.getTextBounds(sampleText, 0, sampleText.length(), rect);
      Logger.log("rect: %s, height: %d", rect, rect.height());

      // Logs the bottom-to-top font height, which can exceed descent minus ascent, next to the
      // converted size and the line height for comparison.
      Logger.log("getHeight: %f, sp2Px: %d, v: %f ",
          textPaint.getFontMetrics().bottom -
              textPaint.getFontMetrics().top,
          DimenUtils.sp2px(24), lineHeight
      );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int w = getWidth();
      int h = getHeight();
      float textWidth = textPaint.measureText(sampleText);
      // Centers horizontally: a width of 300 with a text width of 168 gives startX 66.
      float startX = (w - textWidth) / 2;

      // Centers the text vertically on the horizontal middle line
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      // The baseline sits half the text box below the middle, minus descent: h 100, ascent -20 and
      // descent 5 give 50 + 12.5 - 5 = 57.5, so the box runs from 37.5 to 62.5 around 50.
      canvas.drawText(sampleText, startX,
          h / 2f + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent, textPaint);
      // The guide line uses the same paint, so it is white like the text.
      canvas.drawLine(0, h / 2f, w, h / 2f, textPaint);
    }
  }

  /**
   * Six multi-line strings, with lines separated by newline characters.
   */
  public static final String[] poems = new String[]{
      "清平乐·村居\n"
      + "少年听雨歌楼上自，\n"
      + "红烛昏罗帐。\n"
      + "壮年听雨客舟中，\n"
      + "江阔云低、断雁叫西风。\n"
      + "而今听雨僧庐下，鬓已星星也\n"
      + "悲欢离合总无情，\n"
      + "一任阶前，点滴到天明。,.",

      "花褪残红青杏小·\n"
      + "燕子飞时，绿水人家绕。\n"
      + "枝上柳绵吹又少,\n"
      + "天涯何处无芳草！\n"
      + "墙里秋千墙外道。\n"
      + "墙外行人，墙里佳人笑。\n"
      + "笑渐不闻声渐悄.\n"
      + "多情却被无情恼。",

      "纤云弄巧，飞星传恨，\n"
      + "银汉迢迢暗度。\n"
      + "金风玉露一相逢，\n"
      + "便胜却人间无数。\n"
      + "柔情似水，佳期如梦，\n"
      + "忍顾鹊桥归路。\n"
      + "两情若是久长时，\n"
      + "又岂在朝朝暮暮。",

      "东风夜放花千树。\n"
      + "更吹落、星如雨。\n"
      + "宝马雕车香满路，凤箫声动，\n"
      + "玉壶光转，一夜鱼龙舞。\n"
      + "蛾儿雪柳黄金缕。\n"
      + "笑语盈盈暗香去。\n"
      + "众里寻他千百度，蓦然回首，\n"
      + "那人却在，灯火阑珊处。",

      "春未老，风细柳斜斜。\n"
      + "试上超然台上看，半壕春水一城花。\n"
      + "烟雨暗千家。\n"
      + "寒食后，酒醒却咨嗟。\n"
      + "休对故人思故国，且将新火试新茶。\n"
      + "诗酒趁年华。",

      "昨夜雨疏风骤，\n"
      + "浓睡不消残酒。\n"
      + "试问卷帘人，却道海棠依旧。\n"
      + "知否，知否？\n"
      + "应是绿肥红瘦。"

  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before the findViewById calls, which look up views in this layout.
    setContentView(R.layout.bz);

    LinearLayout container = findViewById(R.id.f1);

    ProCardView firstRow = new ProCardView(this);
    firstRow.titleView.setText("ABC");
    firstRow.actionButton.setText("下载");
    firstRow.subtitleView.setText("1 MB");
    // Each row fills the container's width.
    container.addView(firstRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(100)));

    View divider = new View(this);
    divider.setBackgroundColor(Color.GRAY);
    // A 1 dp gray divider separates the two rows.
    container.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(1)));

    ProCardView secondRow = new ProCardView(this);
    secondRow.titleView.setText("ABC");
    secondRow.actionButton.setText("下载");
    secondRow.subtitleView.setText("1 MB");
    // Only the second row gets label text, and only it is later driven by the SeekBar.
    secondRow.proLabel.setLabelText("Free");
    container.addView(secondRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(100)));

    SeekBar seekBar = findViewById(R.id.ig);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        // Forwards every change, whether from the user or from code, since fromUser is ignored.
        secondRow.setProgress(progressValue);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });

    findViewById(R.id.bt).setOnClickListener(v -> {
      startLoading(v);
    });

    findViewById(R.id.hs).setOnClickListener(v -> {
      incrementCount(v);
    });

    // An empty handler, so taps on this view do nothing.
    findViewById(R.id.h8).setOnClickListener(TestActivity::onNoopClick);
    findViewById(R.id.h4);
  }

  private void startLoading(View v) {
    // Each tap keeps its own helper, so a second tap before the first dialog closes does not take
    // over the first tap's dismissal.
    final ProgressHelper helper = new ProgressHelper(getSupportFragmentManager(), "ABC");
    // The raw Single and Consumer types make the emitted value an Object, which is not used.
    Single timer = Single.timer(5L, TimeUnit.SECONDS, MainThreadScheduler.get())
        .doOnSuccess(new Consumer() {
          @Override
          public final void accept(Object value) {
            Logger.log("create...");
            progressHelper = helper;
            helper.dialogFragment = ProgressDialogFragment.newInstance(helper.title);
            // When this check passes, the dialog is added through a transaction and show is
            // skipped.
            if (helper.fragmentManager.isStateSaved()) {
              // show uses a plain commit, which throws once state is saved, so the add goes
              // through commitAllowingStateLoss instead.
              helper.fragmentManager.beginTransaction().add(helper.dialogFragment, "ProgressDialogFragment").commitAllowingStateLoss();
              return;
            }
            helper.dialogFragment.show(helper.fragmentManager, "ProgressDialogFragment");
          }
        });

    // Delays the result by another five seconds before dismissing the dialog
    // The timer fires after 5 s and shows the dialog, then the delay adds 5 s more, so the dialog
    // closes about 10 s after the click.
    // Both waits end with the screen, so no dialog is shown or dismissed after it is destroyed.
    timer.delay(5L, TimeUnit.SECONDS, MainThreadScheduler.get())
        .compose(bindUntilEvent(LifecycleEvent.DESTROY))
        .subscribe(new SimpleSingleObserver() {
          @Override
          public final void onResult(Object value) {
            Logger.log("onSuccess...");

            // helper's dialog is created in doOnSuccess, which runs before the added delay, so it
            // is set by the time this callback runs.
            if (helper.dialogFragment != null) {
              // A resumed dialog can use a normal dismiss; otherwise state may already be saved,
              // and the state-loss variant avoids the exception a normal commit would raise there.
              if (helper.dialogFragment.isResumed()) {
                helper.dialogFragment.dismiss();
              } else {
                helper.dialogFragment.dismissAllowingStateLoss();
              }
            }
          }
        });
  }

  private void incrementCount(View v) {
    clickCount++;
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Both lists are stored after the superclass has saved its own state, each under its own key.
    savedInstanceState.putParcelableArrayList("DATA", (ArrayList<DataItem>) savedItems);

    savedInstanceState.putParcelableArrayList("DATA2", (ArrayList<DataEntry>) savedEntries);
  }

  private static void onNoopClick(View v) {

  }
}
