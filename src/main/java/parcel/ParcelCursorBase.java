/*
 * Base for cursors over keyed entries: three ParcelSlots fixed at construction, plus abstract
 * copy, seek by key and beginEntry for starting a keyed entry.
 */
package parcel;

import slots.ParcelSlots;

public abstract class ParcelCursorBase {

    public final ParcelSlots slotsA;
    public final ParcelSlots slotsB;
    public final ParcelSlots slotsC;

    public ParcelCursorBase(ParcelSlots slotsA, ParcelSlots slotsB, ParcelSlots slotsC) {
        this.slotsA = slotsA;
        this.slotsB = slotsB;
        this.slotsC = slotsC;
    }

    public abstract ParcelCursorBase copy();

    public abstract boolean seek(int key);

    public abstract void beginEntry(int key);
}
