/*
 * Adds no fields; carries only the inherited error and status strings.
 */
package venus;

public class TestFeedEntity extends BaseDataBean {

}
