/*
 * Loads every line of a question bank into memory, shuffles the whole list and returns a prefix of
 * it, so a test never holds the same line twice. The status builder then cuts each picked line
 * down to its question text. The two static methods share no state: the array from the first is
 * what the second expects.
 */
package com.DraneVo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the question bank, one "question|answer" line each, and builds the share status of a
 * test.
 */
public class QuestionRepository {

    /**
     * Returns count lines of the stream picked at random, each at most once, or all of them in
     * random order when the stream holds fewer. The caller closes the stream.
     */
    static String[] GetRandomQuestions(InputStream is, int count) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        Collections.shuffle(lines);
        return lines.subList(0, Math.min(count, lines.size())).toArray(new String[0]);
    }

    /**
     * The text of each question, the part before "|", one a line.
     */
    static String CreateFBStatus(String[] questions) {
        StringBuilder status = new StringBuilder();
        for (String s : questions) {
            // A line with no "|" is kept whole, because split then returns the line itself as
            // element 0; an empty question part gives an empty line.
            status.append(s.split("\\|")[0]).append("\n");
        }
        return status.toString();
    }
}
