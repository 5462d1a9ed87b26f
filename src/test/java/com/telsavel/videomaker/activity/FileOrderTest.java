/*
 * Checks that each listed comparator sorts files by last-modified time, oldest first, with a file
 * that does not exist ahead of all others. The files are created out of time order and the missing
 * one sits third in the input, so a sort by name or the input order would both fail.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOrderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void everyComparatorOrdersOldestFirstWithMissingFilesFirst() throws Exception {
        File newest = folder.newFile("c");
        newest.setLastModified(3_000_000L);
        File oldest = folder.newFile("a");
        oldest.setLastModified(1_000_000L);
        File middle = folder.newFile("b");
        middle.setLastModified(2_000_000L);
        // File.lastModified reports 0 for a file that does not exist, below all three set times.
        File missing = new File(folder.getRoot(), "gone");
        // The loop labels each assertion with the comparator's simple name, so a failure says
        // which one.
        Comparator[] comparators = {new LastModifiedComparator()};
        for (Comparator comparator : comparators) {
            List<File> files = new ArrayList<>(Arrays.asList(newest, oldest, missing, middle));
            files.sort(comparator);
            assertEquals(comparator.getClass().getSimpleName(), Arrays.asList(missing, oldest, middle, newest), files);
        }
    }
}
