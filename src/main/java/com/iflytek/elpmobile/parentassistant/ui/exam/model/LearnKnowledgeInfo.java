/*
 * Holds four lists of knowledge points read from one JSON text, under the keys easy2learn,
 * next2learn, end2learn and free2learn inside a "knowledgeGetDetail" object, plus a SubjectMission
 * attached afterwards. Each list is built by a JsonParser method that parses the whole text again
 * and reads its own array. For each entry it keeps the code and the last ">>"-separated segment of
 * the name. parse never sets the subject, so it stays null until setSubject is called.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要学习的知识点
 * 
 *
 */
public class LearnKnowledgeInfo {
	private SubjectMission subject;
	/**
	 * The four lists are stored as passed, not copied, so callers of the getters share them and
	 * can change them.
	 */
	private ArrayList<KnowledgeEntry> easyList;
	private ArrayList<KnowledgeEntry> nextList;
	private ArrayList<KnowledgeEntry> endList;
	private ArrayList<KnowledgeEntry> freeList;

	/**
	 * Each list parser rereads the same JSON text. Only the easy list can throw; a missing
	 * "knowledgeGetDetail" makes it throw JSONException before the other three are read.
	 */
	public static LearnKnowledgeInfo parse(String json)
			throws JSONException {
		
		ArrayList<KnowledgeEntry> easyList = JsonParser.parseEasy2Learn(json );

		ArrayList<KnowledgeEntry> nextList = JsonParser.parseNext2Learn(json );

		ArrayList<KnowledgeEntry> endList = JsonParser.parseEnd2Learn(json );
		ArrayList<KnowledgeEntry> freeList = JsonParser.parseFree2Learn(json );
		
		return new LearnKnowledgeInfo(easyList, nextList,endList,freeList);
	}


	/**
	 * Takes the lists in the order easy, next, end, free. All four share one type, so swapping
	 * arguments would relabel them with no compile error.
	 */
	public LearnKnowledgeInfo(ArrayList<KnowledgeEntry> easyList, ArrayList<KnowledgeEntry> nextList, ArrayList<KnowledgeEntry> endList, ArrayList<KnowledgeEntry> freeList) {
		this.easyList = easyList;
		this.nextList  = nextList;
		this.endList = endList;
		this.freeList = freeList;
	}

	public void setSubject(SubjectMission subject) {
		this.subject = subject;
	}
	
	public SubjectMission getSubject() {
		return this.subject;
	}
	
	public ArrayList<KnowledgeEntry> getEasyList() {
		return easyList;
	}
	
	public ArrayList<KnowledgeEntry> getNextList() {
		return nextList;
	}
	
	public ArrayList<KnowledgeEntry> getEndList() {
		return endList;
	}
	
	public ArrayList<KnowledgeEntry> getFreeList() {
		return freeList;
	}


	/**
	 * Pair of a knowledge code and its display name. The parser has already shortened the name to
	 * its last ">>" segment.
	 */
	public static class KnowledgeEntry {
		private String code;
		private String name;
		
		public KnowledgeEntry(String code, String name) {
			this.code  = code;
			this.name  = name;
		}

		public String getCode(){
			return code;
		}
		public String getName(){
			return name;
		}
	}

	/**
	 * Four near-identical parsers that differ only in the array key and in how failures surface.
	 */
	private static class JsonParser {
		private static String TAG = "LearnKnowledgeInfo.JsonParser";
		
		public static  ArrayList<KnowledgeEntry> parseEasy2Learn(String json) throws JSONException {

			ArrayList<KnowledgeEntry> entries = new ArrayList<KnowledgeEntry>();
			JSONObject root = new JSONObject(json);
			JSONObject knowledgeGetDetailObj = root.getJSONObject("knowledgeGetDetail");
			// getJSONObject throws JSONException when "knowledgeGetDetail" is absent.
			JSONArray needToLearnArray = knowledgeGetDetailObj.optJSONArray("easy2learn");
			
			// A missing or non-array "easy2learn" key leaves the list empty instead of failing.
			if( needToLearnArray != null ) {
				for( int i = 0; i < needToLearnArray.length(); ++i ) {
					JSONObject entryObj = needToLearnArray.getJSONObject(i);
					// An entry lacking "code" or "name" throws JSONException. Here it propagates
					// out of parse and discards all four lists.
					String code = entryObj.getString("code");
					String name = entryObj.getString("name");
					// Keeps only the last segment: "Math>>Algebra>>Linear equations" gives "Linear
					// equations", and a name without ">>" is kept whole.
					String[] nameSegments = name.split(">>");
					String shortName = nameSegments[nameSegments.length-1];
					entries.add(new KnowledgeEntry(code, shortName));
				}
			}
			return entries;
		}
		
		/**
		 * Unlike the easy list, JSONException is caught and logged. The entries collected before
		 * the failing element are returned, so a bad element truncates the list rather than
		 * emptying it.
		 */
		public static  ArrayList<KnowledgeEntry> parseNext2Learn(String json) {

			ArrayList<KnowledgeEntry> learnList = new ArrayList<KnowledgeEntry>();

			try {
				JSONObject root = new JSONObject(json);
				JSONObject knowledgeGetDetailObj = root.optJSONObject("knowledgeGetDetail");
				JSONArray needToLearnArray = knowledgeGetDetailObj.optJSONArray("next2learn");
				if( needToLearnArray != null ) {
					for( int i = 0; i < needToLearnArray.length(); ++i ) {
						JSONObject entryObj = needToLearnArray.getJSONObject(i);
						String code = entryObj.getString("code");
						String name = entryObj.getString("name");
						String[] nameSegments = name.split(">>");
						String shortName = nameSegments[nameSegments.length-1];
						learnList.add(new KnowledgeEntry(code, shortName));
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "getNowLearnInfos JSONException: " + e);
			}
			return learnList;
		}
		/**
		 * Same steps as parseNext2Learn, reading the "end2learn" array.
		 */
		public static  ArrayList<KnowledgeEntry> parseEnd2Learn(String json) {

			ArrayList<KnowledgeEntry> learnList = new ArrayList<KnowledgeEntry>();

			try {
				JSONObject root = new JSONObject(json);
				JSONObject knowledgeGetDetailObj = root.optJSONObject("knowledgeGetDetail");
				JSONArray needToLearnArray = knowledgeGetDetailObj.optJSONArray("end2learn");
				if( needToLearnArray != null ) {
					for( int i = 0; i < needToLearnArray.length(); ++i ) {
						JSONObject entryObj = needToLearnArray.getJSONObject(i);
						String code = entryObj.getString("code");
						String name = entryObj.getString("name");
						String[] nameSegments = name.split(">>");
						String shortName = nameSegments[nameSegments.length-1];
						learnList.add(new KnowledgeEntry(code, shortName));
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "getNowLearnInfos JSONException: " + e);
			}
			return learnList;
		}
		
		/**
		 * Same steps as parseNext2Learn, reading the "free2learn" array.
		 */
		public static  ArrayList<KnowledgeEntry> parseFree2Learn(String json) {

            ArrayList<KnowledgeEntry> learnList = new ArrayList<KnowledgeEntry>();

            try {
                JSONObject root = new JSONObject(json);
                JSONObject knowledgeGetDetailObj = root.optJSONObject("knowledgeGetDetail");
                JSONArray needToLearnArray = knowledgeGetDetailObj.optJSONArray("free2learn");
                if( needToLearnArray != null ) {
                    for( int i = 0; i < needToLearnArray.length(); ++i ) {
                        JSONObject entryObj = needToLearnArray.getJSONObject(i);
                        String code = entryObj.getString("code");
                        String name = entryObj.getString("name");
                        String[] nameSegments = name.split(">>");
                        String shortName = nameSegments[nameSegments.length-1];
                        learnList.add(new KnowledgeEntry(code, shortName));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "getNowLearnInfos JSONException: " + e);
            }
            return learnList;
        }
	}
}
