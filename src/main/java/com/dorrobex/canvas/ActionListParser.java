/*
 * Turns a script-side action list into plain Java arrays for the canvas. parseActionList reads the
 * "actionlist" property as five nested arrays, fills five static typed arrays from them through
 * ArrayUtils.readValues, and returns those arrays plus the first array's length in a list under
 * the same key. Every V8 handle it touches is closed before it returns, and a failure while
 * reading yields null.
 */
package com.dorrobex.canvas;

import com.dorrobex.runtime.script.ArrayUtils;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 public class ActionListParser {

     /**
      * All calls share these fields: each parse replaces them, and the returned list holds these
      * same arrays rather than copies.
      */
     private static int[] intValues = new int[10];
     private static double[] doubleValues = new double[10];
     private static boolean[] boolValues = new boolean[10];
     private static String[] stringValues = new String[10];
     private static int[] intExtras = new int[10];

     /**
      * If readValues returns an array of the wrong type, the cast fails and the exception is
      * caught in parseActionList. The count comes from the first V8 array, not from the filled
      * Java arrays.
      */
     private static int loadValues(V8Array[] act){
         intValues  = (int[]) ArrayUtils.readValues(act[0],1, intValues);
         doubleValues = (double[]) ArrayUtils.readValues(act[1],2,doubleValues);
         boolValues = (boolean[]) ArrayUtils.readValues(act[2],3,boolValues);
         stringValues = (String[]) ArrayUtils.readValues(act[3],4,stringValues);
         intExtras  = (int[]) ArrayUtils.readValues(act[4],1,intExtras);
         return act[0].length();
     }


     /**
      * The five arrays sit at indices 0 to 4, and index 5 holds the boxed count.
      */
     private static List<Object> buildResult(int actionListLength){
         List<Object> actionList = new ArrayList<>();
         actionList.add(intValues);
         actionList.add(doubleValues);
         actionList.add(boolValues);
         actionList.add(stringValues);
         actionList.add(intExtras);
         actionList.add(actionListLength);
         return actionList;
     }

     /**
      * This method takes ownership of rawActionListJSProxy and closes it in finally, so callers
      * must not use it afterwards.
      */
     public static Map<String, Object> parseActionList(V8Object rawActionListJSProxy) {
             V8Array act = rawActionListJSProxy.getArray("actionlist");
             V8Array[] actions = extractArrays(act);
             try {
                 int actionListLength = loadValues(actions);
                 List<Object> actionList = buildResult(actionListLength);
                 return toMap(actionList);
             } catch (Exception ex) {
                 ex.printStackTrace();
                 return null;
             } finally {
                 closeArrays(actions);
                 act.close();
                 rawActionListJSProxy.close();
             }
     }

     private static Map<String, Object> toMap(List<Object> actionList) {
         Map<String, Object> map = new HashMap<>();
         map.put("actionlist", actionList);
         return map;
     }

     private static V8Array[] extractArrays(V8Array act) {
         V8Array[] actions = new V8Array[5];
         for (int i = 0; i < 5; i++){
             actions[i] = act.getArray(i);
         }
         return actions;
     }

     private static void closeArrays(V8Array[] actions) {
         for(V8Array action:actions){
             action.close();
         }
     }
}
