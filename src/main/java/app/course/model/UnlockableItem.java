package app.course.model;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.pelneria.android.surge9.script.data.model.quiz.UnlockPrecondition;

import java.util.Date;

/**
 * Interface that represents an <i>unlock-able entity</i>, i.e. one
 * that can be locked using a lock code and has prerequisites to
 * be achieved prior to being unlocked.
 *
 */
public interface UnlockableItem<T> extends Trackable<T> {
    /**
     * Sets whether the element has been reviewed by the user or not.
     *
     * @param reviewed TRUE to indicate that the element has been reviewed,
     *                 FALSE otherwise.
     */
    public void setReviewed(boolean reviewed);

    /**
     * @return whether this element is set to trigger a notification (Push)
     * when it is unlocked or not.
     */
    public Boolean getPushNotify();

    /**
     * Sets the completion status of this element.
     *
     * @param completed TRUE to indicate that the UnlockableItem has been completed,
     *                  FALSE otherwise.
     */
    public void setCompleted(boolean completed);

    /**
     * @return whether the UnlockableItem has been completed or not.
     */
    public boolean isCompleted();

    /**
     * @return type of unlockable item.
     */
    public UnlockableItemType getUnlockableType();

    /**
     * @return the PreCondition that must be met so as to unlock this element.
     */
    public UnlockPrecondition getPrecondition();

    /**
     * @return the ID of the UnlockableItem.
     */
    public long getId();

    /**
     * @return whether the UnlockableItem has been marked as reviewed by the user or not.
     */
    public boolean isReviewed();

    /**
     * @return Data object indicating whether the UnlockableItem has been flagged
     * as "reviewed" or not (may be <code>null</code>).
     */
    public Boolean getReviewed();

    /**
     * @return the lock date of this element, shifted by the default time zone offset.
     */
    public Date getLocalLockDate();

    /**
     * @return the lock code that must be provided in order to unlock the UnlockableItem.
     */
    public String getLockCode();

    /**
     * @return whether this UnlockableItem is locked or not.
     */
    public boolean isLocked();

    /**
     * @return the message associated with the lock of the UnlockableItem.
     */
    public String getLockMessage();

}
