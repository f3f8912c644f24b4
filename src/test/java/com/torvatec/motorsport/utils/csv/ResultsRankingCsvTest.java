/*
 * Feeds small ';'-separated CSV texts through CSVFile, as ISO-8859-15 bytes, into the CSVUtils
 * results and ranking readers. It then checks which rows come out and which field lands in each
 * getter. Every text opens with a title line and a column header line, and the row counts asserted
 * match only the data lines after those two. The tests pin down how each reader treats rows with
 * an empty last field, rows with a missing trailing column and rows with too few columns.
 */
package com.torvatec.motorsport.utils.csv;

import static org.junit.Assert.assertEquals;

import com.torvatec.motorsport.data.csv.CSVFile;
import com.torvatec.motorsport.data.objects.dtm.DTMResults;
import com.torvatec.motorsport.data.objects.iwsc.IwscResults;
import com.torvatec.motorsport.data.objects.ranking.Ranking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

/** The results and ranking CSV files (two header lines, then one row a line, ';'-separated). */
@RunWith(RobolectricTestRunner.class)
public class ResultsRankingCsvTest {

    /**
     * getBytes with a charset name throws UnsupportedEncodingException, an IOException, hence the
     * throws clause. The raw List from CSVFile.read is what every CSVUtils reader below takes.
     */
    private static List read(String csv) throws IOException {
        return new CSVFile(new ByteArrayInputStream(csv.getBytes("ISO-8859-15"))).read();
    }

    @Test
    public void iwscResultsKeepTheRowsAfterOneEndingInAnEmptyFieldOrShort() throws Exception {
        // "3;...;Car;" (no laps yet) is a whole row, not the end of the file.
        List<IwscResults> results = new CSVUtils().getIWSCResults(read(
                "IWSC Daytona;Race;;\nPos;Drivers;Car;Laps\n1;Ben Archer;TX6;736\n2;Lena Vogt;KR;\n3;Ivo Marek;TX6;732\n"));
        // Three data lines give three results. The second row ends in ';' with nothing after it,
        // yet it counts as a full row, and its laps come back as an empty string, not null.
        assertEquals(3, results.size());
        assertEquals("", results.get(1).getLaps());
        // The third row is still read after the row with empty laps, so the empty last field did
        // not end the reading.
        assertEquals("Ivo Marek", results.get(2).getDrivers());
        assertEquals("732", results.get(2).getLaps());

        // A row short of its columns is left out; the rows after it stay.
        results = new CSVUtils().getIWSCResults(read(
                "IWSC Daytona;Race;;\nPos;Drivers;Car;Laps\n1;Ben Archer;TX6;736\n2;Lena Vogt\n3;Ivo Marek;TX6;732\n"));
        // Here the second data line has two of four fields. It is dropped, the rows before and
        // after it stay, and the third driver moves to index 1.
        assertEquals(2, results.size());
        assertEquals("Ivo Marek", results.get(1).getDrivers());
    }

    @Test
    public void dtmSessionResultsTakeRowsWithoutGap() throws Exception {
        // The practice header has five columns, but the first row has four with no Gap. That row
        // is kept, unlike the short IWSC row above, so a missing last column is accepted here.
        List<DTMResults> results = new CSVUtils().getDTMResults(read(
                "DTM Hockenheim;Free practice 1;;;\nPos;Driver;Car;Time;Gap\n1;Max Calder;TX4;1:33.101\n2;Lena Vogt;KR;1:33.158;+0.057\n"));
        assertEquals(2, results.size());
        assertEquals("1:33.101", results.get(0).getTime());
        assertEquals("+0.057", results.get(1).getGap());
    }

    @Test
    public void rankingsOfEachKindReadPositionNameAndPoints() throws Exception {
        CSVUtils csvUtils = new CSVUtils();
        // The driver header has a column per race after Points. The second row stops at an empty
        // Points field and is still kept, with an empty total.
        List<Ranking> drivers = csvUtils.getDriverRankings(read(
                "DTM Fahrer;;;;Hockenheim;.\nPos;Driver;Car;Points;Hockenheim;.\n1;Max Calder;TX4;50;50\n2;Lena Vogt;KR;\n"));
        assertEquals(2, drivers.size());
        assertEquals("TX4", drivers.get(0).getDriverCar());
        assertEquals("50", drivers.get(0).getTotalPoints());
        assertEquals("", drivers.get(1).getTotalPoints());

        // Team rows carry the manufacturer in the third column, read back through getManufacturer.
        List<Ranking> dtmTeams = csvUtils.getDTMTeamRankings(read(
                "DTM Teams;;;;Hockenheim\nPos;Team;Manufacturer;Points;Hockenheim\n1;Team Redmount;Torvatec;70;70\n2;Kestrel Works;Kestrel;58;58\n"));
        assertEquals(2, dtmTeams.size());
        assertEquals("Torvatec", dtmTeams.get(0).getManufacturer());
        assertEquals("58", dtmTeams.get(1).getTotalPoints());

        // Manufacturer rows have no team column, so the manufacturer sits in column two and the
        // points in column three.
        List<Ranking> dtmManufacturers = csvUtils.getManufacturerRankings(read(
                "DTM Hersteller;;;Hockenheim\nPos;Manufacturer;Points;Hockenheim\n1;Torvatec;100;100\n2;Kestrel;72;72\n"));
        assertEquals("Kestrel", dtmManufacturers.get(1).getManufacturer());
        assertEquals("72", dtmManufacturers.get(1).getTotalPoints());

        // The IWSC team reader is the only one given a Context, here Robolectric's application.
        // The team name comes back through getDriverName.
        List<Ranking> iwscTeams = csvUtils.getIWSCTeamRankings(RuntimeEnvironment.getApplication(), read(
                "IWSC Teams;;;Daytona;.\nPos;Team;Points;Daytona;.\n1;Team Redline;62;62\n2;Kestrel Works;32;32\n"));
        assertEquals("Team Redline", iwscTeams.get(0).getDriverName());
        assertEquals("32", iwscTeams.get(1).getTotalPoints());

        // This reader puts the manufacturer in getDriverName, unlike the DTM manufacturer reader
        // above, which uses getManufacturer. The position stays a string.
        List<Ranking> iwscManufacturers = csvUtils.getIWSCManufacturerRankings(read(
                "IWSC Hersteller;;;Daytona;.\nPos;Manufacturer;Points;Daytona;.\n1;Torvatec;35;35\n2;Kestrel;32;32\n"));
        assertEquals("2", iwscManufacturers.get(1).getPosition());
        assertEquals("Kestrel", iwscManufacturers.get(1).getDriverName());
    }
}
