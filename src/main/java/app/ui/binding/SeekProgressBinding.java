/*
 * Abstract base binding for a layout with a pager, a progress bar, a seek bar and label and value
 * texts; only the progress bar and seek bar are kept as public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class SeekProgressBinding extends ViewDataBinding {

	public final AppCompatProgressBar progressBar;
	public final SeekBar seekBar;

	public SeekProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ViewPager pager, AppCompatProgressBar progressBar, TextView label, SeekBar seekBar,
			TextView value) {
		super(_bindingComponent, _root, _localFieldCount);
		this.progressBar = progressBar;
		this.seekBar = seekBar;
	}
}
