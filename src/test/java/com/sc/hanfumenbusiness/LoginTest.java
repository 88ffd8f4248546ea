package com.sc.hanfumenbusiness;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class LoginTest extends AppTest {

    @Test
    public void signsInWithPassword() {
        MainActivity main = signIn();
        assertNotNull(main);
    }
}
