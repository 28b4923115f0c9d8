package app.provider;

import android.net.Uri;
import android.text.TextUtils;

import app.util.text.StringUtils;
import support.text.TextBuilder;
import net.rentarex.CollectionUtils;

/**
 * Builder for query URIs to perform aggregations on them. Currently, only GROUP BY and MAX
 * aggregations are supported. Columns which are not affected by the group-by
 * have undefined values in your results.
 */
public final class AggregateUriBuilder {
	
	public final Uri.Builder uriBuilder;
	/**
	 * Never assigned in the shown code, so build() appends no group-by.
	 */
	public String[] groupColumns;
	
	public AggregateUriBuilder(final Uri baseUri) {
		this.uriBuilder = baseUri.buildUpon();
	}
	
	public AggregateUriBuilder withMax(final String column) {
		// With no alias the query parameter is keyed by the column, so max(column) AS column.
		appendAggregate("max", column, null);
		return this;
	}
	
	/**
	 * Builds the aggregate URI.
	 *
	 * @return Built URI.
	 */
	public Uri build() {
		// Columns are comma-joined, for example {"a","b"} gives aggr_group_by=a,b.
		if (!CollectionUtils.isEmpty(groupColumns)) {
			uriBuilder.appendQueryParameter("aggr_group_by", StringUtils.joinStrings(",", groupColumns));
		}
		return uriBuilder.build();
	}
	
	public final void appendAggregate(final String aggregate, final String column, final String alias) {
		// aggr_alias=max,col --> max(col) AS alias
		if (!TextUtils.isEmpty(alias)) {
			// Example: alias "m", max on "price" gives aggr_m=max,price, which becomes max(price)
			// AS m when the projection contains "m".
			uriBuilder.appendQueryParameter(TextBuilder.concat("aggr_", alias), aggregate + "," + column);
		} else {
			// aggr_column=max --> max(column) AS column
			uriBuilder.appendQueryParameter("aggr_" + column, aggregate);
		}
	}
	
}
