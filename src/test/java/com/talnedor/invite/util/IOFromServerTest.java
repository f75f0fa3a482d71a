/*
 * Checks that IOFromServer returns null for a script the server answers with 404, after trying the
 * flapapp folder and then the GCM folder.
 */
package com.talnedor.invite.util;

import com.talnedor.invite.AppTestBase;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class IOFromServerTest extends AppTestBase {

    @Test
    public void aScriptTheServerDoesNotKnowGivesNullAfterTheRetryOnTheGcmPath() {
        // Clearing the log leaves only this call's two requests to compare.
        server.requests.clear();
        assertNull(new IOFromServer(app).postAndHandleExceptions("graphId.php", Collections.singletonMap("id", "1")));
        assertEquals("[https://www.invite-server.example/flapapp/graphId.php, https://www.invite-server.example/GCM/graphId.php]", server.requests.toString());
    }
}
