/*
 * Shows the activities that can handle any of a list of intents passed in an extra, and launches
 * the one the user taps. onCreate resolves each intent into AppEntry rows, each with a label, an
 * icon and an intent pinned to one activity. It hands the rows to ChooserAdapter, which binds each
 * one to a ViewHolder, and a touch listener maps the tapped position back to an entry. Tapping the
 * empty view, or hiding the UI under memory trim, finishes the activity.
 */
package com.drarerio.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ObjectListAdapter;
import app.font.OnItemClickListener;
import app.res.Layouts;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public class ChooserActivity extends AppCompatActivity
{
	/**
	 * Extra key, built from the class's canonical name, under which callers pass an ArrayList of
	 * Intents.
	 */
	public static final String intentsExtra = ChooserActivity.class.getCanonicalName() + ".intents";
	/**
	 * Set only when the list is shown; the item listener reads it and checks it for null.
	 */
	public ChooserAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(Layouts.activity_chooser);

		List<AppEntry> entries = new ArrayList<AppEntry>();

		// A missing extra, or intents that nothing matches, leave entries empty, so the list is
		// shown with no rows.
		ArrayList<Intent> intents = this.getIntent().getParcelableArrayListExtra(intentsExtra);
		if (intents != null)
		{
			for (Intent intent : intents)
			{
				// One intent can match several activities, and each match becomes its own entry,
				// so an app appears once per intent it handles.
				List<ResolveInfo> appIntents = this.getPackageManager().queryIntentActivities(intent, 0);
				for (ResolveInfo info : appIntents)
				{
					CharSequence label = info.loadLabel(this.getPackageManager());
					Drawable icon = info.loadIcon(this.getPackageManager());
					// Copies the caller's intent to keep its action, data and extras, then makes
					// it explicit so it starts exactly the resolved activity.
					Intent launchIntent = intent != null ? new Intent(intent) : new Intent();
					launchIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

					AppEntry entry = new AppEntry(label, icon, launchIntent);
					entries.add(entry);
				}
			}
		}

		// Tapping the empty area closes the chooser without launching anything.
		View emptyView = this.findViewById(ResourceIds.emptyView);
		emptyView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// a single match is launched directly without showing the list
		if (entries.size() == 1)
		{
			this.startActivity(entries.get(0).intent);
		}
		else
		{
			RecyclerView list = (RecyclerView)this.findViewById(ResourceIds.list);
			this.adapter = new ChooserAdapter(this, entries);
			list.setAdapter(this.adapter);
			list.addOnItemTouchListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(RecyclerView parent, View view, int position, long id, View child)
				{
					ObjectListAdapter<AppEntry, RecyclerView.ViewHolder> adapter = ChooserActivity.this.adapter;
					// A null adapter or items list leaves entry null, and the tap is then ignored.
					AppEntry entry = adapter != null && adapter.items != null ? adapter.items.get(position) : null;
					if (entry != null)
					{
						ChooserActivity.this.startActivity(entry.intent);
						// Finishing after the launch keeps the chooser out of the back stack.
						ChooserActivity.this.finish();
					}
				}
			});
		}
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);

		switch (level)
		{
			// This level arrives once the UI is no longer visible; other levels are ignored.
			case TRIM_MEMORY_UI_HIDDEN:
				this.finish();
				break;
		}
	}

	public class AppEntry
	{
		public final CharSequence label;
		public final Drawable icon;
		public final Intent intent;

		public AppEntry(CharSequence label, Drawable icon, Intent intent)
		{
			this.label = label;
			this.icon = icon;
			this.intent = intent;
		}
	}

	/**
	 * Looks up the name and icon views of one list_item_app row once, when the row is created.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public final TextView labelView;
		public final ImageView iconView;

		public ViewHolder(View itemView)
		{
			super(itemView);

			this.labelView = (TextView)itemView.findViewById(ResourceIds.appName);
			this.iconView = (ImageView)itemView.findViewById(ResourceIds.appIcon);
		}
	}

	public class ChooserAdapter
		extends ObjectListAdapter<AppEntry, RecyclerView.ViewHolder>
	{
		public final LayoutInflater inflater;

		public ChooserAdapter(Context context, List<AppEntry> entries)
		{
			super(context, entries);

			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Passing false lets the RecyclerView attach the row itself.
			return new ViewHolder(this.inflater.inflate(Layouts.list_item_app, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder sender, int position)
		{
			// The cast holds because onCreateViewHolder creates only this ViewHolder type.
			ViewHolder holder = (ViewHolder)sender;
			AppEntry entry = this.items != null ? this.items.get(position) : null;

			holder.iconView.setImageDrawable(entry.icon);
			holder.labelView.setText(entry.label);
		}
	}
}
