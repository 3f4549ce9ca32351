/*
 * Unit tests for the bank reader and the status builder, fed from in-memory UTF-8 streams so no
 * asset file is needed.
 */
package com.DraneVo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class QuestionRepositoryTest {

    private static InputStream stream(String text) throws Exception {
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    @Test
    public void picksDistinctLinesAndAllOfAShortStream() throws Exception {
        String bank = "a ___|1\nb ___|2\nc ___|3\nd ___|4\ne ___|5\nf ___|6\n";
        Set<String> lines = new HashSet<String>(Arrays.asList(bank.split("\n")));
        String[] picked = QuestionRepository.GetRandomQuestions(stream(bank), 4);
        assertEquals(4, picked.length);
        // The pick is random, so the test checks count, distinctness and membership in the bank
        // instead of exact lines.
        assertEquals(4, new HashSet<String>(Arrays.asList(picked)).size());
        assertEquals(true, lines.containsAll(Arrays.asList(picked)));

        String[] all = QuestionRepository.GetRandomQuestions(stream("x ___|1\ny ___|2"), 5);
        // Sorting removes the shuffle's order, so a stream shorter than count can be compared
        // exactly: two lines asked for five give both.
        Arrays.sort(all);
        assertArrayEquals(new String[] {"x ___|1", "y ___|2"}, all);
    }

    @Test
    public void statusGivesEachQuestionALine() {
        // Each question keeps its trailing newline, including the last one.
        assertEquals("x ___\ny ___\n",
                QuestionRepository.CreateFBStatus(new String[] {"x ___|1", "y ___|2"}));
    }
}
