package TestCases;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ 
	LoadSharingPoliciesAndServerWork.class
	})
public class AllTests {

}
