/*
 * A themed dialog that cannot be cancelled, showing a title, a count text and a horizontal
 * progress bar. The constructor picks a dark or light style, inflates the layout with it and binds
 * the three views. Callers then update those views through setTitleText, setCount and setProgress,
 * and onStart sizes the window from the screen dimensions.
 */
package gallery.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import photo.gallery.editor.R;

import checks.ParamChecks;

import app.theme.ThemeHelper;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ProgressDialog extends BaseDialog {
    public final AppCompatTextView titleView;
    public final AppCompatTextView countView;
    public final ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context, 0);
        ParamChecks.checkNotNullParameter("context", context);
        // Neither a touch outside nor the back key dismisses it, so the owner must dismiss it when
        // the work ends.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        int themeRes = ThemeHelper.getInstance(context).isDarkMode() ? R.style.CGallery_Dialog_Progress_Dark : R.style.CGallery_Dialog_Progress_Light;
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context , themeRes);
        View view = getLayoutInflater().cloneInContext(themedContext).inflate(R.layout.cgallery_horizontal_progressbar, null);
        setContentView(view);
        View viewFindViewById = view.findViewById(R.id.cgallery_album_dialog_title);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.c\u2026llery_album_dialog_title)", viewFindViewById);
        this.titleView = (AppCompatTextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.cgallery_deleting_count);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.cgallery_deleting_count)", viewFindViewById2);
        this.countView = (AppCompatTextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.progress);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.progress)", viewFindViewById3);
        this.progressBar = (ProgressBar) viewFindViewById3;
    }

    /**
     * Takes ready-made text; this method does no formatting of the count.
     */
    public final void setCount(String count) {
        ParamChecks.checkNotNullParameter("count", count);
        this.countView.setText(count);
    }

    public final void setProgress(int progress) {
        // The value is read against the bar's max.
        this.progressBar.setProgress(progress);
    }

    public final void setTitleText(int titleRes) {
        this.titleView.setText(titleRes);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 90% of the shorter screen side and height is 20% of the longer, both
            // truncated to int. On a 1080 x 2400 screen the window is 972 x 480 in either
            // orientation, because Resources.getSystem reports the whole display rather than this
            // window.
            attributes.width = (int) (Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels) * 0.9d);
            attributes.height = (int) (Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels) * 0.2d);
            window.setAttributes(attributes);
        }
    }


}
