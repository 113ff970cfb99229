/*
 * Static lookup of the topics for a subject and, for Maths only, for a paper. getTopicNames
 * returns them as an ordered list, and getTopicWeights returns a weight for each, keyed by the
 * same topic strings, so a name from the list can look up its weight in the map. Physics and
 * Chemistry ignore paper; Maths uses one set for paper "1" and the other set for any other value.
 * An unknown subject gives an empty list and an empty map. The class also stores a show_case_view
 * flag in the shared nscapp.settings preferences.
 */
package com.elnerix.nscexamprep.service;

import android.content.SharedPreferences;

import com.elnerix.nscexamprep.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicCatalog {
    /**
     * The weights in each set add up to 150. For example, Maths paper 1 is 25+25+15+35+35+15 = 150
     * and Chemistry is 48+38+24+27+13 = 150, so dividing a weight by 150 gives its fraction of the
     * set.
     */
    public static HashMap<String, Integer> getTopicWeights(String subjectName, String paper) {
        HashMap<String, Integer> topicWithWeights = new HashMap<>();
        // A switch on a String calls hashCode on it, so a null subjectName throws
        // NullPointerException. Matching is case-sensitive, so "maths" gives an empty map.
        switch (subjectName) {
            case "Physics":
                /**
                 * set weights
                 */
                topicWithWeights.put("Current and Resistance", 20);
                topicWithWeights.put("Electromagnetism", 16);
                topicWithWeights.put("Photoelectric Effect", 14);
                topicWithWeights.put("Force, Energy and Momentum", 50);
                topicWithWeights.put("Kinematic Equations", 17);
                topicWithWeights.put("Doppler Effect", 12);
                topicWithWeights.put("Electrostatics", 21);
                break;
            case "Chemistry":

                topicWithWeights.put("Organic Chemistry", 48);
                topicWithWeights.put("Chemical Equilibrium", 38);
                topicWithWeights.put("Acids and Bases", 24);
                topicWithWeights.put("Electrochemistry", 27);
                topicWithWeights.put("Chemical Systems", 13);
                break;
            case "Maths":

                // paper.equals is reached only for Maths, so a null paper throws there but not for
                // the other subjects.
                if (paper.equals("1")) {
                    topicWithWeights.put("Algebra and Equations", 25);
                    topicWithWeights.put("Patterns and Sequences", 25);
                    topicWithWeights.put("Finance, Growth and Decay", 15);
                    topicWithWeights.put("Functions and Graphs", 35);
                    topicWithWeights.put("Differential Calculus", 35);
                    topicWithWeights.put("Probability", 15);
                } else {
                    topicWithWeights.put("Statistics", 20);
                    topicWithWeights.put("Analytical Geometry", 40);
                    topicWithWeights.put("Trigonometry", 40);
                    topicWithWeights.put("Euclidean Geometry and Measurement", 50);
                }
                break;
        }
        return topicWithWeights;
    }

    /**
     * A new ArrayList is built on each call, so a caller may modify it without affecting later
     * calls. HashMap iteration has no defined order, so this list, not the weight map, fixes the
     * topic order.
     */
    public static List<String> getTopicNames(String subjectName, String paper) {

        List<String> topicList = new ArrayList<>();

        switch (subjectName) {
            case "Physics":
                topicList.add("Force, Energy and Momentum");
                topicList.add("Kinematic Equations");
                topicList.add("Doppler Effect");
                topicList.add("Electrostatics");
                topicList.add("Current and Resistance");
                topicList.add("Electromagnetism");
                topicList.add("Photoelectric Effect");
                break;
            case "Chemistry":
                topicList.add("Organic Chemistry");
                topicList.add("Chemical Equilibrium");
                topicList.add("Acids and Bases");
                topicList.add("Electrochemistry");
                topicList.add("Chemical Systems");
                break;
            case "Maths":

                if (paper.equals("1")) {
                    topicList.add("Algebra and Equations");
                    topicList.add("Patterns and Sequences");
                    topicList.add("Finance, Growth and Decay");
                    topicList.add("Functions and Graphs");
                    topicList.add("Differential Calculus");
                    topicList.add("Probability");
                } else {
                    topicList.add("Statistics");
                    topicList.add("Analytical Geometry");
                    topicList.add("Trigonometry");
                    topicList.add("Euclidean Geometry and Measurement");
                }
                break;
        }
        return topicList;
    }

    /**
     * Reads false when show_case_view has never been written.
     */
    public static boolean isShowCaseView() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);

        return pref.getBoolean("show_case_view", false);
    }

    public static void setShowCaseView(boolean isShowCaseView) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("show_case_view", isShowCaseView);
        editor.commit();
    }
}
