/*
 * Reads and writes keyed, length-prefixed entries in a Parcel between start and end. Each entry
 * begins with an int size that covers the whole entry including its header, followed by the int
 * key. seek walks headers forward only and stops at a match or a larger key, so entries must be in
 * ascending key order. beginEntry writes a size placeholder and backfills the previous entry's
 * size when the next one begins; copy creates a nested cursor over the same parcel and the same
 * three slot sets.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import slots.ParcelSlots;

public final class ParcelRecordCursor extends ParcelCursorBase {

    public final Parcel p;
    public final int start;
    public final int end;
    public final SparseIntArray offsets = new SparseIntArray();

    public int position;
    public final String indent;

    public int lastWrittenKey = -1;
    public int currentKey = -1;

    public ParcelRecordCursor(Parcel p) {
        this (p, p.dataPosition(), p.dataSize(), "", new ParcelSlots(), new ParcelSlots(), new ParcelSlots());
    }

    public ParcelRecordCursor(Parcel p, int start, int end, String indent, ParcelSlots slotsA, ParcelSlots slotsB, ParcelSlots slotsC) {
        super(slotsA, slotsB, slotsC);
        this.p = p;
        this.start = start;
        this.end = end;
        this.position = start;
        this.indent = indent;
    }

    @Override
    public ParcelRecordCursor copy() {
        // The child range starts at the parcel's current position, and after a seek it ends where
        // the current entry ends, so it covers that entry's body; before any read it inherits end.
        int newStart = p.dataPosition();
        int newEnd = position == start ? end : position;
        String newIndent = indent + "  ";
        return new ParcelRecordCursor(p, newStart, newEnd, newIndent, slotsA, slotsB, slotsC);
    }

    @Override
    public boolean seek(int key) {
        // currentKey persists between calls. With keys 1, 3, 5, seek(3) reads 1, then 3, then
        // returns true, leaving the parcel just past entry 3's header; seek(4) then reads 5 and
        // returns false.
        while (position < end) {
            if (currentKey == key) {
                return true;
            } else if (currentKey > key) {
                // already past the requested key
                return false;
            }
            // read the size and key of the next entry
            p.setDataPosition(position);
            int entrySize = p.readInt();
            currentKey = p.readInt();
            position += entrySize;
        }

        // This covers a match on the last entry, where position reaches end before the check at
        // the top of the loop.
        return currentKey == key;
    }

    @Override
    public void beginEntry(int key) {
        // -1 means no entry has been written yet, so there is no size to backfill.
        if (lastWrittenKey >= 0) {
            // write subrecord total # bytes
            int locationSub = offsets.get(lastWrittenKey);
            int pos2 = p.dataPosition();
            p.setDataPosition(locationSub);
            // The size counts from the header start to the current position, e.g. a header at 100
            // and a position of 140 give 40.
            p.writeInt(pos2 - locationSub);
            p.setDataPosition(pos2);
        }
        lastWrittenKey = key;
        int locationCurrent = p.dataPosition();
        // Recording the header offset by key lets the next beginEntry find where to write this
        // entry's size.
        offsets.put(key, locationCurrent);
        // entry header: size placeholder, then the key
        p.writeInt(0);
        p.writeInt(key);
    }

}
