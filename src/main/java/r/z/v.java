/*
 * Stateless static helpers whose overloads differ only in parameter types, so one letter, mostly
 * a, covers unrelated jobs. Those jobs are text looked up through TermsManager, snackbars and the
 * keyboard, the showcase store and activity launching, error messages, quiz and course status,
 * initials and avatar colours, locale-aware dates and numbers, bitmap decoding and arc progress
 * bars. The formatting helpers share locale(Context), which picks the configured language from
 * LocaleConfig.languages and falls back to English. Some overloads build on others: the TextView
 * setter resolves its text through the string lookup, and the store launcher reports through a
 * callback.
 */
package r.z;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity;
import com.pelneria.android.surge9.common.model.constant.MasteryClassification;
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus;
import com.pelneria.android.surge9.content.model.TeamMember;
import com.pelneria.android.surge9.script.data.constant.EntityType;
import app.course.model.LegacyCourse;

import java.net.CookieStore;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import app.actions.ShowcaseStore;
import app.anim.drawable.ArcProgressDrawable;
import app.anim.frames.ScaleType;
import app.cache.service.PMTrackUtils;
import app.course.model.LabelPair;
import app.databinding.LocaleConfig;
import app.font.StyleResolver;
import app.mapping.completion.EntityProgressStatus;
import app.net.error.ErrorType;
import app.net.error.PersistentCookieStore;
import app.quiz.model.Quiz;
import app.resources.DrawableIds;
import app.showcase.download2.CoachingSessionStore;
import app.terms.TermsManager;
import app.transfer.ResultCallback;
import d.f.a.support.PermissionContextWrapper;
import d.f.a.support.PlayStoreRedirectCallback;
import error.messages.ErrorMessages;

/**
 * The app's small helpers (text, views, store, dates, drawing), called as v.x(...) and, under readable names,
 * through CompetencyDataLookup and the app.util / surge9 util functions.
 */
public final class v {
    private v() {}

    // ---- strings (terms applied)
    public static CharSequence a(Context context, int resId) {
        return TermsManager.Companion.getInstance(context).getText(context, resId);
    }

    /**
     * E.g. a Kotlin call that passes the array {"Ann", 3} without * arrives as one element and is
     * unwrapped into two format arguments.
     */
    public static String a(Context context, int resId, Object... args) {
        // a single array passed without spreading is taken as the argument list
        if (args != null && args.length == 1 && args[0] instanceof Object[]) args = (Object[]) args[0];
        return TermsManager.Companion.getInstance(context).getText(context, resId, args);
    }

    /**
     * Applies the terms to a literal text instead of a resource.
     */
    public static CharSequence b(Context context, String text) {
        return TermsManager.Companion.getInstance(context).getText(text);
    }

    public static void a(TextView view, int resId, boolean html) {
        // Resolves the resource through a(Context, int), so the terms apply before any HTML
        // parsing.
        a(view, a(view.getContext(), resId), html);
    }

    public static void a(TextView view, CharSequence text, boolean html) {
        // HTML is parsed in legacy mode, where block tags such as <p> add blank lines; null text
        // is set as null either way.
        view.setText(html && text != null ? HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY) : text);
    }

    // ---- views
    public static Snackbar a(View view, CharSequence text, int duration) {
        // A null view shows nothing and returns null; otherwise the snackbar is returned already
        // showing.
        if (view == null) return null;
        Snackbar snackbar = Snackbar.make(view, text, duration);
        snackbar.show();
        return snackbar;
    }

    public static void a(View view, CharSequence text) {
        // Long duration by default.
        a(view, text, Snackbar.LENGTH_LONG);
    }

    public static void a(View view, Context context) {
        Context c = context != null ? context : view.getContext();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard of the view's window; without an input method service nothing
        // happens.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Drawable a(Toolbar toolbar) {
        return AppCompatResources.getDrawable(toolbar.getContext(), DrawableIds.abc_ic_ab_back_material);
    }

    public static void a(ImageView view, Integer resId) {
        // Null clears the image; a non-null id is unboxed for setImageResource.
        if (resId == null) view.setImageDrawable(null);
        else view.setImageResource(resId);
    }

    // ---- store, network, activities
    public static ShowcaseStore c(Context context) {
        // A null context gives null instead of reaching the singleton.
        return context == null ? null : ShowcaseStore.Companion.getInstance(context);
    }

    public static CookieStore a(Context context) {
        // A new store object on every call.
        return new PersistentCookieStore(context);
    }

    public static PermissionContextWrapper a(FragmentActivity activity) {
        return new PermissionContextWrapper(activity);
    }

    public static Activity b(Context context) {
        // Unwraps wrapper contexts until an Activity is found; an application or service context
        // ends the chain without one and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Intent h(Context context) {
        return ReinforceMainActivity.Companion.createIntent(context);
    }

    public static boolean a(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Matches by class name among the running services the system reports; since Android 8
        // that list holds only the calling app's own services.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static boolean a(Context context, Intent intent) {
        // True when at least one activity resolves the intent; nothing is started.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void a(Context context, Intent intent, ResultCallback<Boolean> callback) {
        // Starting an activity from a non-Activity context requires a new task; the flag is added
        // to the caller's own intent object.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean started;
        try {
            context.startActivity(intent);
            started = true;
        } catch (ActivityNotFoundException e) {
            // Only a missing target is caught and reported as false; other exceptions propagate.
            started = false;
        }
        if (callback != null) callback.accept(started);
    }

    /** Opens the store page of the package, falling back to the web page. */
    public static void c(Context context, String packageName) {
        a(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)),
                new PlayStoreRedirectCallback(null, context, packageName));
    }

    // ---- errors
    public static CharSequence a(Context context, Exception error) {
        return ErrorMessages.getErrorMessage(context, error);
    }

    public static CharSequence a(Context context, String errorCode, ErrorType errorType, String message) {
        return ErrorMessages.resolveMessage(context, errorCode, errorType, message);
    }

    // ---- predicates and domain helpers
    public static boolean a(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean a(String text) {
        // TextUtils.isEmpty is true for null and for "".
        return !TextUtils.isEmpty(text);
    }

    public static EntityProgressStatus a(Quiz quiz, Context context, long showcaseId) {
        // A null quiz gives a null status.
        return quiz == null ? null : EntityProgressStatus.Companion.statusOf(context, showcaseId, quiz);
    }

    public static CoachingSessionStatus a(Quiz quiz, Context context, long showcaseId, long userId) {
        // A null quiz, or no stored session for this showcase, quiz and user, counts as
        // NotSubmitted.
        CoachingSessionStatus status = quiz == null ? null
                : new CoachingSessionStore(context).getCoachingSessionStatus(showcaseId, quiz.getId(), userId);
        return status != null ? status : CoachingSessionStatus.NotSubmitted;
    }

    /** Records that the course was viewed. */
    public static void a(LegacyCourse course, Context context, long showcaseId) {
        // The course must not be null, since its id is read directly.
        PMTrackUtils.INSTANCE.viewCourse(context, showcaseId, course.getId());
    }

    public static MasteryClassification a(MasteryClassification classification) {
        return classification;
    }

    public static EntityType a(Integer value) {
        // Null, or a value no constant carries, gives null; otherwise a linear search returns the
        // first EntityType whose value equals it.
        if (value == null) return null;
        for (EntityType type : EntityType.values()) {
            if (type.value == value) return type;
        }
        return null;
    }

    /**
     * Five colours, indexed by the heading's hash.
     */
    private static final int[] AVATAR_COLORS = {android.R.color.holo_blue_dark, android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark, android.R.color.holo_purple, android.R.color.holo_red_dark};

    /** Colour resource for an avatar placeholder, picked by the item's heading. */
    public static int a(LabelPair item, Context context) {
        String heading = item.getHeading();
        // The remainder is taken before Math.abs, so it stays within -4..4 and never overflows;
        // e.g. a hash of -7 gives -2, then 2, holo_orange_dark. A null heading uses hash 0,
        // holo_blue_dark, and equal headings always share a colour.
        return AVATAR_COLORS[Math.abs((heading == null ? 0 : heading.hashCode()) % AVATAR_COLORS.length)];
    }

    public static String a(TeamMember member) {
        // A null member gives null.
        return member == null ? null : member.name;
    }

    public static String a(Context context, String firstName, String lastName) {
        // E.g. "ada" and "lovelace" give "AL" in the app locale; a null or blank part adds
        // nothing.
        return (initial(firstName) + initial(lastName)).toUpperCase(locale(context));
    }

    /** Initials of up to two words of the name; "" for none. */
    public static String f(String name) {
        if (name == null) return "";
        // Splits the trimmed name on runs of whitespace, e.g. "  Mary Ann Smith " gives "MA"; a
        // blank name splits into one empty word and gives "".
        String[] words = name.trim().split("\\s+");
        return words.length > 1 ? initial(words[0]) + initial(words[1]) : initial(words[0]);
    }

    private static String initial(String word) {
        // The first character after trimming; null or blank gives "".
        return word == null || word.trim().isEmpty() ? "" : word.trim().substring(0, 1);
    }

    // ---- dates, numbers, locale
    private static Locale locale(Context context) {
        // Falls back to English when no supported language matches the configuration.
        return a(context.getResources(), LocaleConfig.languages, Locale.ENGLISH);
    }

    public static SimpleDateFormat a(Context context, String pattern) {
        // A new formatter on every call, so no instance is shared between threads.
        return new SimpleDateFormat(pattern, locale(context));
    }

    public static String a(Context context, Date date, String pattern) {
        // ICU's formatter, as on a device: it knows the stand-alone letters (c, L) the views use
        return date == null ? "" : new android.icu.text.SimpleDateFormat(pattern, locale(context)).format(date);
    }

    public static String d(Date date, Context context) {
        // Uses the device's short date format; a null date or context gives null.
        return date == null || context == null ? null : android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    public static String b(Date date, Context context) {
        // The time format follows the device's 12- or 24-hour setting.
        return date == null || context == null ? null : android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    public static String a(float fraction, Context context) {
        // E.g. 0.25 gives "25%" in English; a fraction of 1 is 100%.
        return NumberFormat.getPercentInstance(locale(context)).format(fraction);
    }

    public static String a(long bytes, Context context, String language) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the size is below 1024 or the unit is TB, e.g. 1536 bytes gives
        // "1.5 KB" and 1023 gives "1,023 B"; larger sizes stay in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // An explicit language overrides the app locale; only the separators change, e.g. "de"
        // gives "1,5 KB".
        Locale locale = language != null ? new Locale(language) : locale(context);
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(locale)).format(size) + " " + units[unit];
    }

    /** The supported locale ("de", "zh-rTW") matching the configuration, else the fallback; no list gives the configuration's. */
    public static Locale a(Resources resources, String[] supported, Locale fallback) {
        Locale current = ConfigurationCompat.getLocales(resources.getConfiguration()).get(0);
        // Without a supported list the configured locale is used as it is; with no configured
        // locale, the fallback is used.
        if (supported == null || current == null) return current != null ? current : fallback;
        Locale match = null;
        for (String code : supported) {
            // "zh-rTW" splits into language zh and region TW, while "de" has no region part.
            String[] parts = code.split("-r");
            if (!parts[0].equals(current.getLanguage())) continue;
            if (parts.length == 1) {
                if (match == null) match = new Locale(parts[0]);
            } else if (parts[1].equalsIgnoreCase(current.getCountry())) {
                // A language-and-region match wins at once, wherever it appears in the list;
                // otherwise the first language-only match is kept. E.g. with ["zh", "zh-rTW"],
                // configuration zh_TW gives zh_TW, zh_CN gives zh, and fr_FR gives the fallback.
                return new Locale(parts[0], parts[1]);
            }
        }
        return match != null ? match : fallback;
    }

    // ---- drawing and bitmaps
    public static Drawable a(TypedArray array, int index) {
        int resId = array.getResourceId(index, 0);
        // Id 0 means the attribute is unset or not a resource, which gives null; the drawable is
        // loaded without a theme.
        return resId == 0 ? null : ResourcesCompat.getDrawable(array.getResources(), resId, null);
    }

    public static StaticLayout a(CharSequence text, TextPaint paint, int width, boolean includePad) {
        // Left-aligned, with a line spacing multiplier of 1 and no extra spacing.
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, includePad);
    }

    /** Decodes the file sampled down to about maxWidth x maxHeight; with exact, scales it to fit within them. */
    public static Bitmap a(String path, int maxWidth, int maxHeight, boolean exact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: reads the dimensions without allocating pixels; a missing or
        // unreadable file leaves them at 0 or below, which gives null.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        // ShrinkToFit takes the larger ratio, and BitmapFactory rounds the sample size down to a
        // power of two. E.g. 3000 x 2000 into 1000 x 1000 gives ratio 3, sampled by 2 to 1500 x
        // 1000.
        options.inSampleSize = (int) a(options, maxWidth, maxHeight, ScaleType.ShrinkToFit);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Without exact, or when the sampled image already fits, the bitmap is returned as
        // decoded, which may still be larger than the maximum.
        if (bitmap == null || !exact || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) return bitmap;
        // E.g. 1500 x 1000 scales by min(0.667, 1) to 1000 x 667; each side is kept at 1 pixel or
        // more.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static float a(BitmapFactory.Options options, int width, int height, ScaleType scaleType) {
        float byWidth = (float) options.outWidth / width, byHeight = (float) options.outHeight / height;
        float factor;
        switch (scaleType) {
            case FitOnWidth: factor = byWidth; break;
            case FitOnHeight: factor = byHeight; break;
            // Dividing by the smaller ratio leaves both sides at or above the target, while the
            // larger ratio, the default, brings both to or below it.
            case FitOnEither_Inside: case ShrinkToFit_Inside: factor = Math.min(byWidth, byHeight); break;
            default: factor = Math.max(byWidth, byHeight);
        }
        // Never below 1, so an image smaller than the target is not sampled up, e.g. 500 x 400
        // into 1000 x 1000 gives 1.
        return Math.max(1f, factor);
    }

    // ---- progress bars
    /** Installs arcs built by the bar's StyleResolver as its secondary and primary progress layers. */
    public static void a(ProgressBar bar, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The bar must implement StyleResolver, or the cast throws ClassCastException.
        StyleResolver resolver = (StyleResolver) bar;
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                resolver.resolveStyle(attrs, defStyleAttr, defStyleRes), resolver.resolveStyle(attrs, defStyleAttr, defStyleRes)});
        layers.setId(0, android.R.id.secondaryProgress);
        // These ids let ProgressBar find its secondary and primary layers; layer 1 is drawn last,
        // on top.
        layers.setId(1, android.R.id.progress);
        bar.setProgressDrawable(layers);
    }

    public static void a(ProgressBar bar, Integer layerId, float start, float sweep) {
        Drawable drawable = bar.getProgressDrawable();
        // With a layer id, only that layer is adjusted; with null, the whole progress drawable is.
        if (drawable instanceof LayerDrawable && layerId != null) drawable = ((LayerDrawable) drawable).findDrawableByLayerId(layerId);
        // Drawables other than ArcProgressDrawable are left untouched.
        if (drawable instanceof ArcProgressDrawable) {
            ArcProgressDrawable arc = (ArcProgressDrawable) drawable;
            // start is a fraction of a turn, times 360, minus 90: 0 gives -90, and 0.25 gives 0.
            arc.state.startAngle = start * 360 - 90;
            arc.setSweep(sweep);
            arc.invalidateSelf();
        }
    }
}
