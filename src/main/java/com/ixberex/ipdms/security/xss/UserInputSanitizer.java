/*
 * Wraps an AntiSamy scanner with a policy loaded once at construction, from a URL, a File or a
 * Spring Resource, and returns the cleaned HTML of any input passed to sanitize.
 */
package com.ixberex.ipdms.security.xss;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.owasp.validator.html.AntiSamy;
import org.owasp.validator.html.CleanResults;
import org.owasp.validator.html.Policy;
import org.owasp.validator.html.PolicyException;
import org.springframework.core.io.Resource;

public class UserInputSanitizer
{
    private Policy policy;
    private AntiSamy  antiSamy;
    
    public UserInputSanitizer(URL configFile) {
        policy  = getPolicy(configFile);
        antiSamy = new AntiSamy();
    }
    
    public UserInputSanitizer(File configFile) {
        policy  = getPolicy(configFile);
        antiSamy = new AntiSamy();
    }
    
    public UserInputSanitizer(Resource configFile) throws IOException {
        // Resource.getFile throws IOException when the resource is not on the file system, such as
        // one packed inside a jar.
        this(configFile.getFile());
    }
    
    public String sanitize(String input) {
        CleanResults cr;
        try {
            cr = antiSamy.scan(input, policy);
        } catch (Exception e) {
            // Scan failures surface as an unchecked RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
        return cr.getCleanHTML();
    }

    private Policy getPolicy(URL configFile) {
        try {
            return Policy.getInstance(configFile);
        } catch (PolicyException e) {
            // A bad policy aborts construction instead of leaving the sanitizer without a policy.
            throw new RuntimeException(e);
        }
    }
    
    private Policy getPolicy(File configFile) {
        try {
            return Policy.getInstance(configFile);
        } catch (PolicyException e) {
            throw new RuntimeException(e);
        }
    }
}
