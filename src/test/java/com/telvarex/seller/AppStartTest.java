package com.telvarex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvarex.seller.personal.ui.Personal_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void freshInstallShowsSplashThenLoginScreen() {
		Activity splash = AppHost.launch();
		assertTrue(splash instanceof AppStart);
		assertNotNull(splash.findViewById(R.id.app_start_view));

		Activity login = AppHost.run(2500);
		assertEquals(Personal_LoginActivity.class, login.getClass());
		assertNotNull(login.findViewById(R.id.edit_login_phone));
		assertNotNull(login.findViewById(R.id.edit_login_pwd));
		assertNotNull(login.findViewById(R.id.btn_login));
	}
}
