// Stands in for the platform's sign-in, which issues the sa-token tokens that /ws checks (no path of the two
// programs issues them): logs an agent (its system user id, the login id the agent side reads) or a customer
// (its uid, as TouristUtil.generateKfToken does) in through sa-token on the programs' Redis store, with the
// programs' settings (im-common.yml), and prints the token.
// Usage: java -cp 'stubs/signin/target/classes:stubs/signin/target/lib/*' com.garneno.im.stubs.signin.SignIn agent|customer ID
package com.garneno.im.stubs.signin;

import cn.dev33.satoken.stp.StpUtil;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootApplication
public class SignIn {

    public static void main(String[] args) {
        String[] plain = java.util.Arrays.stream(args).filter(a -> !a.startsWith("--")).toArray(String[]::new);
        boolean agent = plain.length == 2 && plain[0].equals("agent") && plain[1].matches("\\d+");
        if (!agent && !(plain.length == 2 && plain[0].equals("customer") && !plain[1].isBlank())) {
            System.err.println("usage: SignIn agent SYSTEM_USER_ID | SignIn customer UID  [--spring.property=value ...]");
            System.exit(2);
        }
        String id = plain[1];
        ConfigurableApplicationContext context = SpringApplication.run(SignIn.class, args);
        // The store part of StpUtil.login (which also writes the token into a web response, absent here).
        System.out.println(StpUtil.createLoginSession(id));
        context.close();
    }
}
