/*
 * Checks ActionHandler's kind 3 and kind 4 searches and the results SwitchLambda returns.
 */
package app.fileactions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.math.BigInteger
import javax.net.ssl.SSLPeerUnverifiedException

class ActionHandlerTest {
    @Test
    fun kindsThreeAndFourFindTheNextDelimiterOrString() {
        // Kind 3 returns the index and length of the first listed char at or after start, or null.
        // In "a;b,c" from 2, the ";" at 1 is skipped and the "," at 3 is found.
        val chars = ActionHandler(charArrayOf(',', ';'), 3)
        assertEquals(Pair(1, 1), chars("a;b,c", 0))
        assertEquals(Pair(3, 1), chars("a;b,c", 2))
        assertNull(chars("a;b,c", 5))
        assertEquals(Pair(1, 2), ActionHandler(listOf("ab", "abc"), 4)("xabc", 0))
        // The "--" at 1 lies before start 2, so the one at 4 is returned.
        assertEquals(Pair(4, 2), ActionHandler(listOf("--"), 4)("a--b--", 2))
        assertNull(ActionHandler(listOf("ab", "cd"), 4)("xabc", 2))
    }

    @Test
    fun switchLambdaPacksAVersionAndFallsBackOnAnUnverifiedPeer() {
        assertEquals(BigInteger("18446744082299486211"), SwitchLambda(V1.k_2(1, 2, 3), 23)())
        assertEquals(listOf(1), SwitchLambda { listOf(1) }())
        assertEquals(emptyList<Any>(), SwitchLambda { throw SSLPeerUnverifiedException("peer") }())
    }
}
