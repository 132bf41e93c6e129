/*
 * Groups LoadSharingPoliciesAndServerWork into one JUnit Platform suite run.
 */
package TestCases;

import org.junit.platform.suite.api.SelectClasses;
import org.junit.platform.suite.api.Suite;

@Suite
@SelectClasses({ 
	LoadSharingPoliciesAndServerWork.class
	})
public class AllTests {

}
