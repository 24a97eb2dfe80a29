/*
 * Robolectric checks of library pieces. ParcelRecordCursor writes and seeks keyed entries in a
 * Parcel, and its copy spans one entry's payload. XMLBeans schema types resolve to their POI
 * element names, and WeakIterable starts empty and equal to a fresh one.
 */
package parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weakset.WeakIterable;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void cursorSeeksWrittenEntriesAndCopiesPayload() {
        Parcel p = Parcel.obtain();
        ParcelRecordCursor writer = new ParcelRecordCursor(p);
        // Each entry is a key header from beginEntry followed by two ints, key*100 and key*1000.
        for (int key : new int[]{2, 9, 10, 12}) {
            writer.beginEntry(key);
            p.writeInt(key * 100);
            p.writeInt(key * 1000);
        }
        // Rewinds so that a second cursor reads the same Parcel from the start.
        p.setDataPosition(0);

        ParcelRecordCursor reader = new ParcelRecordCursor(p);
        // seek leaves the Parcel at the entry's payload, so the next readInt is 2*100.
        assertTrue(reader.seek(2));
        assertEquals(200, p.readInt());
        assertTrue(reader.seek(10));
        // The copy covers the payload of key 10: two ints, 8 bytes from start to end.
        ParcelRecordCursor payload = reader.copy();
        assertEquals(8, payload.end - payload.start);
        // The Parcel is still at the start of key 10's payload after copy, so readInt gives
        // 10*100.
        assertEquals(1000, p.readInt());
        // Key 11 lies between 10 and 12 but was never written; seek still finds 12 afterwards.
        assertFalse(reader.seek(11));
        assertTrue(reader.seek(12));
        assertEquals(1200, p.readInt());
        p.recycle();
    }

    @Test
    public void schemaTypesResolveInPoiSchemas() {
        assertEquals("VisioDocument", visio.VisioDocumentDoc.TYPE.getDocumentElementName().getLocalPart());
        assertEquals("Masters", visio.MasterDoc.TYPE.getDocumentElementName().getLocalPart());
        assertEquals("MasterContents", visio.MasterContentsDoc.TYPE.getDocumentElementName().getLocalPart());
        assertEquals("Pages", visio.PagesDoc.TYPE.getDocumentElementName().getLocalPart());
        assertEquals("PageContents", visio.PageContentsDoc.TYPE.getDocumentElementName().getLocalPart());
        // ShapeLayoutDoc is checked by its type name, CT_ShapeLayout, rather than by a document
        // element.
        assertEquals("CT_ShapeLayout", shapelayout.ShapeLayoutDoc.TYPE.getName().getLocalPart());
        assertEquals("SignatureInfoV1", signatureinfo.SignatureInfoDoc.TYPE.getDocumentElementName().getLocalPart());
    }

    @Test
    public void weakIterableIsEmptyAndEqual() {
        WeakIterable iterable = new WeakIterable();
        assertFalse(iterable.iterator().hasNext());
        // Two empty instances compare equal, and the empty one prints as "[]".
        assertEquals(new WeakIterable(), iterable);
        assertEquals("[]", iterable.toString());
    }
}
