/*
 * Declares no members, so its instances hold no state.
 */
package lanvetia.com.myapplication.bean;

public class MakeClass_courseid3Bean {
}
