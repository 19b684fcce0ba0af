/*
 * Checks a string value against named rules: required, email and uspostalcode. The static
 * validateField picks rules from the field name and required flag and runs them on a throwaway
 * instance, so its error messages are discarded; callers wanting messages call checkRules on their
 * own instance and read getErrors. Rules run in the given order and stop at the first failure,
 * recording one message.
 */
package com.belmetix.mobile.support;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FieldValidator {

	private ArrayList errors = new ArrayList();

	private void addError(String error) {
		errors.add(error);
	}
	
	/**
	 * Field names match exactly and case-sensitively: "email" adds the email rule, "zip" the
	 * five-digit rule; any other name with required false gets no rules and passes any non-null
	 * value.
	 */
	public static boolean validateField(String fieldName, String fieldValue, boolean required) {
		FieldValidator validator = new FieldValidator();
		ArrayList rules = new ArrayList();
		if (required) {
			rules.add("required");
		}
		if (fieldName.equals("email")) {
			rules.add("email");
		}
		if (fieldName.equals("zip")) {
			rules.add("uspostalcode");
		}
		return validator.checkRules(fieldName, fieldValue, (String[]) rules.toArray(new String[0]));
	}
	
	private boolean isValidEmail(String emailText) {
		if (emailText == null)
			return false;
		// Whole-string match: a local part, @, a domain, then a dot and a 2 to 4 letter suffix; a
		// five-letter suffix fails.
		String emailPattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		return Pattern.matches(emailPattern, emailText);
	}

	private boolean isValidZip(String zipText) {
		if (zipText == null)
			return false;
		// Exactly five digits; the ZIP+4 form 12345-6789 fails.
		String zipPattern = "[0-9]{5}";
		return Pattern.matches(zipPattern, zipText);
	}

	public boolean hasErrors() {
		return getErrors().size() > 0;
	}
	
	public boolean checkRules(String fieldName, String fieldValue, String[] validations) {
		// Null fails every rule set, even an empty one, and records no error.
		if (fieldValue == null) {
			return false;
		}
		// Rules see the trimmed value, so " 12345 " passes uspostalcode and "   " fails required.
		String trimmedValue = fieldValue.trim();
		for (int i = 0; i < validations.length; i++) {
			// Rule names matching no branch below are ignored.
			String validationRule = validations[i];
			if (validationRule.equals("required")) {
				if (trimmedValue.length() == 0)
				{
					addError(fieldName + " is required.");
					return false;
				}
			}
			else if (validationRule.equals("uspostalcode")) {
				if (!isValidZip(trimmedValue)) {
					addError(fieldName + " must be a valid US postal code.");
					return false;
				}
			}
			else if (validationRule.equals("email")) {
				if (!isValidEmail(trimmedValue)) {
					addError(fieldName + " must be a valid email address.");
					return false;
				}
			}
		}
		return true;
	}

	
	public List getErrors() {
		if(errors == null) {
			errors = new ArrayList();
		}
		return errors;
	}
}
