/*
 * Every public query calls rows, which reads the whole file from the start and keeps the rows of
 * one table. getWords then filters those rows by unit, and getUnits collapses runs of the same
 * unit number. Nothing is cached, so each call reads the file again.
 */
package unnamed;

import android.content.Context;

import com.ralraro.pojo.Unit;
import com.ralraro.pojo.Word;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the word books shipped in assets/words.txt: one word a line, as table, unit, word,
 * phonetic and meaning separated by tabs, in study order.
 */
public class WordLoader {
    private final Context context;

    public WordLoader(Context context) {
        this.context = context;
    }

    /** The words of one unit of a table, in the order of the file. */
    public List<Word> getWords(String table, int unitKey) {
        List<Word> words = new ArrayList<>();
        for (String[] row : rows(table)) {
            // Column 1 must hold a whole number, or Integer.parseInt throws NumberFormatException.
            if (Integer.parseInt(row[1]) == unitKey) words.add(new Word(row[2], row[3], row[4]));
        }
        return words;
    }

    /** The units of a table, in the order of the file, where a unit's words stand together. */
    public List<Unit> getUnits(String table) {
        List<Unit> units = new ArrayList<>();
        int last = -1;
        for (String[] row : rows(table)) {
            int key = Integer.parseInt(row[1]);
            // Only a change from the previous row starts a new unit, so unit numbers 1,1,2,2,1
            // give units 1, 2, 1; that is why a unit's lines must stand together.
            if (key != last) units.add(new Unit(table, key));
            last = key;
        }
        return units;
    }

    private List<String[]> rows(String table) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("words.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] row = line.split("\t");
                // Column 0 holds the table name. Only exact matches are kept, so an unknown table
                // gives empty lists.
                if (row[0].equals(table)) rows.add(row);
            }
        } catch (IOException e) {
            // A missing or unreadable file surfaces as an unchecked exception, so callers need no
            // try block.
            throw new IllegalStateException("word books missing from assets", e);
        }
        return rows;
    }
}
