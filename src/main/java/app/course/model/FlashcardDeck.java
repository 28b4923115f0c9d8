/*
 * Holds one flashcard deck. Its annotated members are filled from JSON, and it adds local state
 * for review, learning progress, completion and whether the deck was opened. The same object
 * answers the unlockable, list, category and tracking interfaces by returning these fields or
 * fixed resource and type constants. updateProgress derives progress from the flipped state of the
 * active flashcards and can mark the deck completed. The object travels through a Parcel, where
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.content.kind.ItemKind;
import app.quiz.model.LearningStatus;
import app.resources.DrawableIds;
import app.util.text.StringUtils;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.pelneria.android.surge9.script.data.model.quiz.UnlockPrecondition;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class that represents a deck of {@link app.course.model.Flashcard Flashcards}.
 *
 */
public class FlashcardDeck
implements Parcelable, UnlockableItem<FlashcardDeck>, ListItem, HasCategories, Trackable2
{
	/*
	 * JSON properties
	 */
	@JSONProperty
	public String title;
	@JSONProperty
	public boolean active;
	@JSONProperty
	public ArrayList<Flashcard> flashcards;
	@JSONProperty
	public long id;
	@JSONProperty(type = JSONVariableType.Object)
	public UnlockPrecondition precondition;
	@JSONProperty
	public int order;
	@JSONProperty
	public ArrayList<Long> competency;
	@JSONProperty
	public Boolean locked;
	@JSONProperty
	public String lockCode;
	@JSONProperty(jsonDateParser = "UTC")
	public Date lockDate;
	@JSONProperty
	public Boolean pushNotify;
	@JSONProperty
	public String lockMessage;

	/*
	 * Non-JSON properties
	 */
	public Boolean reviewed;
	/**
	 * Local learning state. It starts at LearningStatus.DEFAULT, is replaced by updateProgress and
	 * is parcelled by its ordinal.
	 */
	public LearningStatus progress;
	public boolean completed;
	public boolean opened;
	
	/**
	 * Default constructor.
	 */
	public FlashcardDeck()
	{
		this.reviewed = null;
		this.progress = LearningStatus.DEFAULT;
		this.completed = false;
		this.opened = false;
	}
	
	public void setFlashcards(ArrayList<Flashcard> flashcards)
	{
		this.flashcards = flashcards;
	}
	
	@Override
	public void setCompleted(boolean completed)
	{
		// Completion only latches: once completed is true this setter cannot clear it, so
		// setCompleted(false) after completion leaves it true. On a deck that is not yet
		// completed, any value is stored.
		if (!this.completed)
			this.completed = completed;
	}

	@Override
	public int getIconResId()
	{
		return DrawableIds.ic_milestone_red_flashcard_deck;
	}

	@Override
	public Status getStatus()
	{
		// Status depends only on completed; the locked flag has no effect here, so a locked,
		// unfinished deck still reports UNLOCKED.
		return this.completed ? Status.COMPLETED : Status.UNLOCKED;
	}

	@Override
	public boolean isCompleted()
	{
		return this.completed;
	}

	@Override
	public UnlockableItemType getUnlockableType()
	{
		return UnlockableItemType.Flashcard;
	}

	@Override
	public UnlockPrecondition getPrecondition()
	{
		return this.precondition;
	}

	@Override
	public long getId()
	{
		return this.id;
	}

	@Override
	public String getTitle()
	{
		return this.title;
	}

	@Override
	public boolean isReviewed()
	{
		// A null reviewed flag, which is the state after construction, reads as false here, while
		// getReviewed keeps the null.
		return this.reviewed == null ? false : this.reviewed.booleanValue();
	}

	@Override
	public Boolean getReviewed()
	{
		return this.reviewed;
	}

	@Override
	public Date getLocalLockDate()
	{
		// Subtracts the default time zone's offset at that instant from the stored lock time. In a
		// zone at UTC+2 the offset is 7,200,000 ms, so the returned Date is two hours earlier than
		// the stored one.
		return this.lockDate == null ? null : new Date(this.lockDate.getTime() - TimeZone.getDefault().getOffset(this.lockDate.getTime()));
	}

	@Override
	public String getLockCode()
	{
		return this.lockCode;
	}

	@Override
	public int getBackgroundResId()
	{
		return DrawableIds.bg_unlocked_item_left_part_quiz;
	}

	@Override
	public boolean isLocked()
	{
		// A locked value missing from JSON counts as unlocked.
		return this.locked == null ? false : this.locked.booleanValue();
	}

	@Override
	public String getLockMessage()
	{
		return this.lockMessage;
	}

	@Override
	public ItemKind getItemType()
	{
		return ItemKind.FlashcardDeck;
	}

	@Override
	public boolean isVisited()
	{
		return this.opened;
	}

	@Override
	public int getFavoriteIcon()
	{
		return DrawableIds.ic_favorite_flashcard_deck;
	}

	@Override
	public ListItemType getListType()
	{
		return ListItemType.FlashcardDeck;
	}

	@Override
	public int getListIconResource()
	{
		return DrawableIds.ic_resources_flashcard_deck_list;
	}
	
	public ArrayList<Flashcard> getFlashcards()
	{
		return this.flashcards;
	}
	
	public boolean isActive()
	{
		return this.active;
	}
	
	public LearningStatus getProgress()
	{
		return this.progress;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The Parcel constructor reads each value back in this exact order, so adding, removing or
		// reordering a field must be done in both places.
		dest.writeString(this.title);
		dest.writeByte((byte) (this.active ? 1 : 0));
		dest.writeTypedList(this.flashcards);
		dest.writeLong(this.id);
		dest.writeParcelable(this.precondition, flags);
		dest.writeInt(this.order);
		dest.writeList(this.competency);
		dest.writeValue(this.locked);
		dest.writeString(this.lockCode);
		// A missing lock date is written as -1, which the Parcel constructor turns back into null.
		dest.writeLong(this.lockDate == null ? -1 : this.lockDate.getTime());
		dest.writeValue(this.pushNotify);
		dest.writeString(this.lockMessage);
		dest.writeValue(this.reviewed);
		// Progress travels as its ordinal, and the reader indexes LearningStatus.values() with it,
		// so both sides rely on the same constant order.
		dest.writeInt(this.progress.ordinal());
		dest.writeByte((byte) (this.completed ? 1 : 0));
		dest.writeByte((byte) (this.opened ? 1 : 0));
	}
	
	/**
	 * Updates progress of this FlashcardDeck based on 
	 * {@link app.course.model.Flashcard#isFlipped() all/some flipped} status of its Flashcard child entities.
	 */
	public void updateProgress()
	{
		// allLearnt starts true, so a deck with null flashcards, an empty list or no active cards
		// ends as Learnt and is marked completed.
		boolean allLearnt = true;
		boolean somePracticing = false;
		
		if (this.flashcards != null)
		{
			for (Flashcard f : this.flashcards)
			{
				// Inactive flashcards are skipped and affect neither flag.
				if (f.isActive())
				{
					if (f.isFlipped())
					{
						somePracticing = true;
					}
					else
					{
						allLearnt = false;
					}
				}
			}
		}
		
		// Example: three active cards with two flipped give allLearnt false and somePracticing
		// true, so Practicing. All three flipped give Learnt, and none flipped give Not_Learnt.
		if (allLearnt)
		{
			this.progress = LearningStatus.Learnt;
			
			// Here completed is only ever set to true, so a deck that later drops back to
			// Practicing stays completed.
			if (!this.completed)
				this.completed = true;
		}
		else if (somePracticing)
		{
			this.progress = LearningStatus.Practicing;
		}
		else // no flashcards have been flipped
		{
			this.progress = LearningStatus.Not_Learnt;
		}
	}

	@Override
	public void setReviewed(boolean reviewed)
	{
		this.reviewed = reviewed;
	}

	@Override
	public void setVisited(boolean visited)
	{
		this.opened = visited;
	}

	@Override
	public ArrayList<Long> getCategories()
	{
		return this.competency;
	}

	/**
	 * Filters the full list of Flashcards inside this FlashcardDeck according to their
	 * {@link app.course.model.Flashcard#isFlipped() flipped status}.
	 * @param reviewed <code>true</code> to only return Flashcards that have been flipped (or FALSE to return those that haven't).
	 * @return Array of {@link app.course.model.Flashcard Flashcards} that are part of this structure.
	 */
	public ArrayList<Flashcard> filterFlashcards(Boolean reviewed)
	{
		// Both lists are built on every call and one is discarded. Unlike updateProgress, this
		// includes inactive flashcards, and a null card list yields an empty result.
		ArrayList<Flashcard> flashcards = getFlashcards();
		ArrayList<Flashcard> supportedFlashcards = new ArrayList<Flashcard>();
		ArrayList<Flashcard> unsupportedFlashcards = new ArrayList<Flashcard>();
		if (flashcards != null)
		{
			for (Flashcard flashcard : flashcards)
			{
				if (flashcard.isFlipped())
				{
					supportedFlashcards.add(flashcard);
				}
				else
				{
					unsupportedFlashcards.add(flashcard);
				}
			}
		}
		// reviewed is unboxed here, so the argument must be non-null.
		return reviewed ? supportedFlashcards : unsupportedFlashcards;
	}

	@Override
	public Boolean getPushNotify()
	{
		return this.pushNotify;
	}

    public static final Creator<FlashcardDeck> CREATOR = new Creator<FlashcardDeck>() {
        public FlashcardDeck createFromParcel(Parcel source) {
            return new FlashcardDeck(source);
        }

        public FlashcardDeck[] newArray(int size) {
            return new FlashcardDeck[size];
        }
    };
	
	/**
	 * Creates a FlashcardDeck from a parcel. Used by {@link #CREATOR}.
	 */
	public FlashcardDeck(Parcel source)
	{
		// The non-JSON defaults are set first, as in the default constructor, and the values read
		// from the parcel then overwrite them.
		this.reviewed = null;
		this.progress = LearningStatus.DEFAULT;
		this.completed = false;
		this.opened = false;
		
		this.title = source.readString();
		this.active = source.readByte() != 0;
		this.flashcards = source.createTypedArrayList(Flashcard.CREATOR);
		this.id = source.readLong();
		this.precondition = source.readParcelable(UnlockPrecondition.class.getClassLoader());
		this.order = source.readInt();
		// competency is always a fresh list after unparcelling, filled by readList.
		this.competency = new ArrayList<Long>();
		source.readList(this.competency, Long.class.getClassLoader());
		this.locked = (Boolean) source.readValue(Boolean.class.getClassLoader());
		this.lockCode = source.readString();
		long lockDate = source.readLong();
		this.lockDate = lockDate == -1 ? null : new Date(lockDate);
		this.pushNotify = (Boolean) source.readValue(Boolean.class.getClassLoader());
		this.lockMessage = source.readString();
		this.reviewed = (Boolean) source.readValue(Boolean.class.getClassLoader());
		int progressOrdinal = source.readInt();
		// -1 falls back to DEFAULT; any other value must be a valid LearningStatus ordinal, or the
		// values() lookup throws.
		this.progress = progressOrdinal == -1 ? LearningStatus.DEFAULT : LearningStatus.values()[progressOrdinal];
		this.completed = source.readByte() != 0;
		this.opened = source.readByte() != 0;
	}

	@Override
	public String getName()
	{
		return this.title;
	}

	@Override
	public int compareTo(FlashcardDeck another)
	{
		// Decks sort by title using the same StringUtils.compareStrings call that Primer.compareTo
		// uses.
		return StringUtils.compareStrings(getTitle(), another.getTitle(), false);
	}
}
