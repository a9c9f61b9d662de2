/*
 * Launches the PDF study screen with a URL on the API host and checks both outcomes. An existing
 * file is saved locally and opened in MuPDFActivity through an ACTION_VIEW intent whose data path
 * points at the saved file, after which the screen finishes. A missing file makes the screen
 * finish with the load-failure toast.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.artifex.mupdflib.MuPDFActivity;
import com.hq88.EnterpriseUniversity.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A PDF attachment of a training content: downloaded, then handed to the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPdfStudyTest {

    @Test
    public void downloadsTheAttachmentAndOpensItInTheViewerOrSaysItFailed() throws Exception {
        startServer();
        String head = AppContext.getInstance().getApiHead();
        ActivityPdfStudy pdf = launch(ActivityPdfStudy.class, new Intent().putExtra("pdfUrl", head + "/files/employee-handbook.pdf"));
        Intent viewer = waitForStarted(pdf, 10000);
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        File file = new File(viewer.getData().getPath());
        // Checking that the saved bytes start with the %PDF header shows that the real document
        // was written, not an error body.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF"));
        assertTrue(pdf.isFinishing());

        // A path that does not exist on the host drives the failure branch.
        final ActivityPdfStudy missing = launch(ActivityPdfStudy.class, new Intent().putExtra("pdfUrl", head + "/no-such-file.pdf?v=1"));
        waitFor(new Condition() {
            public boolean met() {
                return missing.isFinishing();
            }
        }, 10000);
        assertEquals("加载课件失败，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
