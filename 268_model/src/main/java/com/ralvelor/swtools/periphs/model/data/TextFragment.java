/*
 * Output text guarded by an if-expression held in the AIfExpr parent, which the constructor passes
 * up. Equality and hashing combine the parent's result with the raw text field, while getText and
 * toString read the text through UtilsText.safeString.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.AIfExpr;

import java.util.Objects;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The element text is plain output text. It may hold ${id} references to fragment definitions,
 * which the emitter replaces; it is not parsed as an expression.
 */
@Root(name = XMLConstants.TEXT, strict = false)
public class TextFragment extends AIfExpr implements IFragment
{
	@Text(required = false)
	private String text;

	public TextFragment(String ifExpr, String text)
	{
		super(ifExpr);
		this.text = text;
	}

	@Deprecated
	public TextFragment()
	{
		// Both the if-expression and the text start empty, and the XML reader fills the text field
		// through its Text annotation.
		this("", "");
	}

	public String getText()
	{
		return UtilsText.safeString(text);
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [" + super.toString() + ", text=" + getText() + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// Hashes the raw field rather than getText, matching equals, which also compares the raw
		// field.
		result = prime * result + Objects.hashCode(text);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		// Parent fields are compared first, so the text comparison only runs once those match.
		if(!super.equals(obj))
			return false;
		assert obj != null;
		TextFragment other = (TextFragment) obj;
		if(!Objects.equals(text, other.text))
			return false;
		return true;
	}

	@Override
	public String getType()
	{
		return XMLConstants.TEXT;
	}
}
