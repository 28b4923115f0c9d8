package app.course.model;

/**
 * Represents a structure where two labels are necessary to describe it.
 *
 */
public interface LabelPair {
    /**
     * Main label of the pair.
     */
    public String getHeading();

    public String getSubheading();
}
