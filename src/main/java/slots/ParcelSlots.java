package slots;

/**
 * Shared by a ParcelRecordCursor and its copies; it holds nothing yet.
 */
public final class ParcelSlots {
}
