/*
 * Full-screen loading screen shown while the card engine starts up. It draws a rounded gradient
 * background, centres an image and a spinner in a vertical column, and adds a text line whose
 * place depends on the session's config mode. It registers itself in statusHolder under 20002, and
 * its constructor then starts InitCardEngineTask, so creating the view also starts that work;
 * stopLoading only clears the spinner's animation.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.task.InitCardEngineTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.DensityUtils;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

public final class LoadingView extends RelativeLayout
{
  private ProgressBar progressBar = null;

  public LoadingView(Context context)
  {
    super(context);
    PayContext localPayContext = FormatUtil.getSession(context);

    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    // This colour is replaced straight away by the gradient drawable set below.
    setBackgroundColor(-65536);
    RoundRectShape localRoundRectShape = new RoundRectShape(Strings.cornerRadii, null, null);
    ShapeDrawable localShapeDrawable = new ShapeDrawable(localRoundRectShape);
    int[] arrayOfInt = { -10510882, -12086796, -13797657, -13012289 };
    float[] arrayOfFloat = { 0.0F, 0.25F, 0.5F, 1.0F };
    // A vertical gradient from y 0 to 800 px with four colours at stops 0, 0.25, 0.5 and 1; CLAMP
    // repeats the edge colour past 800, so taller screens keep the last colour.
    LinearGradient localLinearGradient = new LinearGradient(0.0F, 0.0F, 0.0F, 800.0F, arrayOfInt, arrayOfFloat, Shader.TileMode.CLAMP);
    localShapeDrawable.getPaint().setShader(localLinearGradient);
    setBackgroundDrawable(localShapeDrawable);

    LinearLayout localView = new LinearLayout(context);
    localView.setOrientation(1);

    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 13 centres the column in the parent both horizontally and vertically.
    localLayoutParams1.addRule(13, -1);
    addView(localView, localLayoutParams1);

    ImageView localImageView = new ImageView(context);
    localImageView.setImageDrawable(localPayContext.sessionState.getDrawable(1035));
    localImageView.setId(10003);

    // The image is fixed at 319 by 140 dp, converted to pixels with the context's density.
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 319.0F), DensityUtils.dpToPx(context, 140.0F));

    localLayoutParams2.gravity = 1;
    localView.addView(localImageView, localLayoutParams2);

    this.progressBar = new ProgressBar(context, null, 16843401);
    this.progressBar.setId(10049);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams3.gravity = 1;

    localLayoutParams1.topMargin = DisplayUtil.dpToPx(35);
    localView.addView(this.progressBar, localLayoutParams3);
    // In mode 3 the message sits inside the centred column under the spinner; in any other mode
    // the footer text is pinned to the bottom centre, 10 dp above the edge.
    if (localPayContext.config.mode == 3)
    {
      TextView localTextView = new TextView(context);
      localTextView.setText(Strings.loadingMessage);
      localTextView.setTextColor(-1);
      localTextView.setTextSize(DisplayUtil.toTextSize(Strings.loadingTextSize));

      LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-2, -2);
      localLayoutParams4.gravity = 1;
      localLayoutParams1.topMargin = DisplayUtil.dpToPx(20);
      localView.addView(localTextView, localLayoutParams4);
      localPayContext.statusHolder.putView(20002, this);
    }
    else
    {
      TextView txtRobustMode = new TextView(context);
      txtRobustMode.setText(Strings.loadingFooterText);
      txtRobustMode.setTextColor(-1);
      txtRobustMode.setTextSize(DisplayUtil.toTextSize(Strings.loadingTextSize));
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
      localLayoutParams.addRule(14, -1);
      localLayoutParams.addRule(12, -1);
      localLayoutParams.bottomMargin = DisplayUtil.dpToPx(10);
      addView(txtRobustMode, localLayoutParams);
      localPayContext.statusHolder.putView(20002, this);
    }
    // Started last, after the view is registered under 20002 in either branch, with a single empty
    // TaskResult as its argument.
    new InitCardEngineTask(context).execute(new TaskResult[] { new TaskResult() });
  }

  /**
   * Does not hide or remove the spinner; it only clears its animation.
   */
  public final void stopLoading()
  {
    this.progressBar.clearAnimation();
  }
}
