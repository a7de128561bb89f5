/*
 * Checks two rules of UriChecker: isSdCardUri accepts only a tree URI from the external-storage
 * documents provider whose volume is not "primary", and baseName drops just the last extension.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.UriChecker;

/** The SD-card grant is accepted only for a card's tree; rename shows the name without extension. */
@RunWith(RobolectricTestRunner.class)
public class UriCheckerTest {

    @Test
    public void acceptsOnlyARemovableVolumeTree() {
        UriChecker checker = new UriChecker();
        assertTrue(checker.isSdCardUri(Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A")));
        assertFalse(checker.isSdCardUri(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A")));
        // A document URI on the same volume is refused, so only a tree grant passes.
        assertFalse(checker.isSdCardUri(Uri.parse("content://com.android.externalstorage.documents/document/1A2B-3C4D%3Aa.mp4")));
        assertFalse(checker.isSdCardUri(Uri.parse("content://com.android.providers.downloads.documents/tree/downloads")));
        // Only the final dot is cut, so "my.clip.mp4" keeps "my.clip", and a name with no dot
        // comes back whole.
        assertEquals("my.clip", UriChecker.baseName("my.clip.mp4"));
        assertEquals("clip", UriChecker.baseName("clip"));
    }
}
