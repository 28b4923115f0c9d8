package app.font;

/**
 * The row tap listener under the name the list screens extend.
 */
public abstract class RecyclerItemClickListener extends OnItemClickListener {}
