package app.ui.text;

/**
 * Interface for PlayerTextViews that wish to set a new desired font scale.
 */
public interface FontScalable {

    /** Logic for how to set the desired PlayerTextView font scale. */
    public void setFontScale(float fontScale);
}
